/*
 * Units of a Duration written in JSON as a bare number; TimeUnitAdapterFactory picks the unit
 * from the one that marks the field, and milliseconds when none does.
 */
package ir.tapsell.mediation.core.utils.common

import com.squareup.moshi.JsonQualifier

@JsonQualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class Millis

@JsonQualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class Seconds

@JsonQualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class Minutes

@JsonQualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class Hours

@JsonQualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class Days
