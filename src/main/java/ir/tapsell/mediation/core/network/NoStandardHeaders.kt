/*
 * Marks a Retrofit call that goes out without the SDK's standard headers (callback URLs of other
 * hosts).
 */
package ir.tapsell.mediation.core.network

@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class NoStandardHeaders
