/*
 * Reads and writes one JSON value for a serializer registry, in one of two roles fixed at
 * construction. As a constant adapter it returns a stored value on read and writes an empty object
 * on write. As a duration adapter it maps a bare number to a Duration in the unit named by an
 * annotation class, and maps it back the same way. Both directions pick the unit by comparing that
 * class with the five unit annotations, and throw IllegalArgumentException for any other class.
 */
package app.json

import ir.tapsell.mediation.core.utils.common.Days
import ir.tapsell.mediation.core.utils.common.Hours
import ir.tapsell.mediation.core.utils.common.Millis
import ir.tapsell.mediation.core.utils.common.Minutes
import ir.tapsell.mediation.core.utils.common.Seconds
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import java.util.concurrent.TimeUnit

// Kind 0 stands for a fixed value; otherwise [value] is the time unit annotation class of a Duration.
class TimeUnitAdapter private constructor(private val kind: Int, private val value: Any?) :
    JsonAdapter<Any>() {
    /**
     * Wraps any value, null included, so every read yields that same instance.
     */
    constructor(value: Any?) : this(0, value)
    /**
     * The class must be one of the five unit annotations, or reads and writes throw.
     */
    constructor(timeUnit: Class<*>) : this(1, timeUnit)

    override fun fromJson(reader: JsonReader): Any? {
        when (kind) {
            // The reader is never advanced here; the stored value comes back whatever the input
            // holds.
            0 -> return value
            else -> {
                val timeUnit = value as Class<*>
                // The number is taken as an amount in the annotated unit, so 5 under Minutes
                // becomes a Duration of 300000 ms.
                val amount = reader.nextLong()
                return Duration(
                    amount,
                    if (timeUnit == Millis::class.java) TimeUnit.MILLISECONDS
                    else if (timeUnit == Seconds::class.java) TimeUnit.SECONDS
                    else if (timeUnit == Minutes::class.java) TimeUnit.MINUTES
                    else if (timeUnit == Hours::class.java) TimeUnit.HOURS
                    else if (timeUnit == Days::class.java) TimeUnit.DAYS
                    else run {
                        throw IllegalArgumentException("Invalid time unit annotation $timeUnit")
                    }
                )
            }
        }
    }

    override fun toJson(writer: JsonWriter, value: Any?) {
        when (kind) {
            0 -> {
                // An empty object is written whatever value is passed in.
                writer.beginObject()
                writer.endObject()
            }

            else -> {
                val timeUnit = this.value as Class<*>
                val duration : Duration? = (value as Duration?)
                // Converting from the stored unit truncates toward zero, so 90 seconds written
                // under Minutes becomes 1. A null duration passes null to writer.value.
                writer.value(
                    if (timeUnit == Millis::class.java) duration?.toMillis()
                    else if (timeUnit == Seconds::class.java) duration?.timeUnit?.toSeconds(duration.amount)
                    else if (timeUnit == Minutes::class.java) duration?.timeUnit?.toMinutes(duration.amount)
                    else if (timeUnit == Hours::class.java) duration?.timeUnit?.toHours(duration.amount)
                    else if (timeUnit == Days::class.java) duration?.timeUnit?.toDays(duration.amount)
                    else run {
                        throw IllegalArgumentException("Invalid time unit annotation $timeUnit")
                    }
                )
            }
        }
    }
}
