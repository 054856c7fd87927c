/*
 * Supplies the Duration adapter. It picks the unit of the JSON number from a time unit annotation
 * on the request, and falls back to milliseconds.
 */
package app.json

import ir.tapsell.mediation.core.utils.common.Days
import ir.tapsell.mediation.core.utils.common.Hours
import ir.tapsell.mediation.core.utils.common.Millis
import ir.tapsell.mediation.core.utils.common.Minutes
import ir.tapsell.mediation.core.utils.common.Seconds
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import java.lang.reflect.Type

class TimeUnitAdapterFactory : JsonAdapter.Factory {
    override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? {
        // Only an exact match on the Duration class is handled; subclasses get null.
        if (type != Duration::class.java) {
            return null
        }
        // Annotations are scanned in the set's iteration order, and the first one that names a
        // unit wins. Unrelated annotations are skipped.
        for (annotation in annotations) {
            for (timeUnitAnnotation in timeUnitAnnotations) {
                val annotationType: Class<out Annotation> = annotation.annotationClass.java
                if (annotationType == timeUnitAnnotation) {
                    return TimeUnitAdapter(timeUnitAnnotation)
                }
            }
        }
        // With no unit annotation, a Duration is read and written as a millisecond count.
        return TimeUnitAdapter(Millis::class.java)
    }

    companion object {
        /**
         * The factory holds no state, so this one instance can be shared.
         */
        val instance: TimeUnitAdapterFactory = TimeUnitAdapterFactory()
        val timeUnitAnnotations: Set<Class<*>> = setOf(
            Millis::class.java,
            Seconds::class.java,
            Minutes::class.java,
            Hours::class.java,
            Days::class.java
        )
    }
}
