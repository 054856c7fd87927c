/*
 * An amount paired with a time unit. It is compared, hashed, added and printed by its millisecond
 * value, so 60 seconds equals 1 minute.
 */
package app.json

import java.util.concurrent.TimeUnit

class Duration(val amount: Long, val timeUnit: TimeUnit) {
    fun format(): String {
        var ms = toMillis()
        if (0L == ms) {
            return "0"
        }
        var temp: Long
        var formatted = ""
        val oneDay: Long = 24 * 60 * 60 * 1000
        val oneHour: Long = 60 * 60 * 1000
        val oneMin: Long = 60 * 1000
        val oneSec: Long = 1000
        // Units are divided out largest first and the remainder carried down. 90061001 ms gives "1
        // days 1 hours 1 minutes 1 seconds 1 milliseconds", and units with a zero count are
        // skipped.
        temp = ms / oneDay
        if (temp > 0) {
            formatted += temp.toString() + " days"
        }
        ms %= oneDay
        temp = ms / oneHour
        if (temp > 0) {
            // Parts after days start with a space, so a value under a day begins with one, as in "
            // 2 hours".
            formatted += " $temp hours"
        }
        ms %= oneHour
        temp = ms / oneMin
        if (temp > 0) {
            formatted += " $temp minutes"
        }
        ms %= oneMin
        temp = ms / oneSec
        if (temp > 0) {
            formatted += " $temp seconds"
        }
        ms %= oneSec
        if (ms > 0) {
            formatted += " $ms milliseconds"
        }
        return formatted
    }

    /**
     * Results are always in milliseconds, whatever units the operands use.
     */
    operator fun minus(other: Duration): Duration =
        Duration(this.toMillis() - other.toMillis(), TimeUnit.MILLISECONDS)

    fun subtract(other: Duration): Duration = minus(other)

    operator fun plus(other: Duration): Duration =
        Duration(this.toMillis() + other.toMillis(), TimeUnit.MILLISECONDS)

    /**
     * Mixed units compare equal when their millisecond values match, and hashCode uses the same
     * value to stay consistent.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is Duration) return false
        return toMillis() == other.toMillis()
    }

    fun toMillis(): Long {
        // TimeUnit.toMillis saturates at Long.MAX_VALUE or Long.MIN_VALUE instead of overflowing.
        return timeUnit.toMillis(amount)
    }

    override fun hashCode(): Int {
        return toMillis().hashCode()
    }

    override fun toString(): String {
        return toMillis().toString()
    }
}
