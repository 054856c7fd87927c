/*
 * Gathers small helpers for string building, hash mixing, size sums and warning logs. Each
 * function stands alone and keeps no state. The StringBuilder variants either build a new builder
 * or append to one the caller passes in, and the latter change that builder.
 */
package app.util

import androidx.datastore.preferences.protobuf.j
import androidx.media3.common.util.Log
import ir.tapsell.sdk.D_2
import ir.tapsell.sdk.f_2
import java.util.HashMap

object Utils {
    /**
     * Throws ClassCastException for any non-null receiver and returns Unit for null, so it passes
     * only when the value is absent.
     */
    fun Any?.failIfNotNull() {
        return if (this != null) {
            throw ClassCastException()
        } else {
            Unit
        }
    }

    fun logWarning(prefix: String, content: String, tag: String) {
        val message = StringBuilder(prefix).append(content).toString()
        Log.w(tag, message)
    }

    /**
     * An Int's hashCode is the Int itself, so (3, 5, 31) gives (3 + 5) * 31 = 248.
     */
    fun combineHash(fieldCount: Int, hashValue: Int, hashCode: Int): Int {
        val fieldHash = hashValue.hashCode()
        return (fieldCount + fieldHash) * hashCode
    }

    /**
     * capacity only sets the starting buffer size; the result is first followed by second whatever
     * capacity is.
     */
    fun concatWithCapacity(capacity: Int, first: String, second: String): String {
        return StringBuilder(capacity).append(first).append(second).toString()
    }

    fun dpToPixels(view: D_2, dp: Float): Float {
        return f_2.o(view.context.resources, dp)
    }

    /**
     * The result adds int2 and fixedSize to what j.y returns for int1.
     */
    fun sumVarintSizes3(int1: Int, int2: Int, fixedSize: Int): Int {
        return j.y(int1) + int2 + fixedSize
    }

    fun sumVarintSizes4(int1: Int, int2: Int, int3: Int, int4: Int): Int {
        return j.z(int1) + int2 + int3 + int4
    }

    /**
     * Unlike combineHash, the string's hash is added and fieldHash multiplies: (1, 31, "a") gives
     * (1 + 97) * 31 = 3038.
     */
    fun hashWithStringMix(
        fieldCount: Int,
        fieldHash: Int,
        hashCode: String,
    ): Int {
        val localHash = hashCode.hashCode()
        return (fieldCount + localHash) * fieldHash
    }

    /**
     * A null field1 becomes the text null, so (2, null) gives 4 + 2 = 6.
     */
    fun lengthWithOffset(fieldCount: Int, field1: String?): Int {
        val content = field1.toString()
        return content.length + fieldCount
    }

    /**
     * second is written before first, against parameter order: (0, 7, "id=") gives id=7.
     */
    fun concatStringThenInt(capacity: Int, first: Int, second: String): String {
        return StringBuilder(capacity).append(second).append(first).toString()
    }

    /**
     * Produces field1, first, multiplier, second in that order: (1, 2, "x=", ",y=") gives x=1,y=2.
     */
    fun concatInterleaved(first: Int, second: Int, field1: String, multiplier: String): String {
        return StringBuilder(field1).append(first).append(multiplier).append(second).toString()
    }

    fun appendIntToString(first: Int, field1: String): String {
        return StringBuilder(field1).append(first).toString()
    }

    fun buildChecked(capacity: Int, second: String, first: String): String {
        return StringBuilder(capacity).append(second).append(first).toString()
    }

    fun concat4(capacity: Int, first: String, second: String, third: String): String {
        return StringBuilder(capacity)
            .append(first)
            .append(second)
            .append(third)
            .toString()
    }

    fun concat5(
        capacity: Int,
        second: String,
        third: String,
        fourth: String,
        fifth: String,
    ): String {
        return StringBuilder(capacity)
            .append(second)
            .append(third)
            .append(fourth)
            .append(fifth)
            .toString()
    }

    // Each element must be a CharSequence; null elements are written as "null".
    fun joinWithSpaces(iterable: Iterable<*>): String {
        // An element that is not a CharSequence makes the cast throw ClassCastException.
        return iterable.joinToString(" ") { it as CharSequence? ?: "null" }
    }

    fun concatWithInt(first: String, int: Int, last: String): String {
        return StringBuilder(first).append(int).append(last).toString()
    }

    fun concatLong(first: String, long: Long): String {
        return StringBuilder(first).append(long).toString()
    }

    fun concat2(first: String, second: String): String {
        return StringBuilder(first).append(second).toString()
    }

    fun concat3(first: String, second: String, third: String): String {
        return StringBuilder(first).append(second).append(third).toString()
    }

    /**
     * The caller's builder is changed in place, so calling twice with (1, ';') on an empty builder
     * yields 1;1;.
     */
    fun appendIntAndChar(builder: StringBuilder, int: Int, char: Char): String {
        builder.append(int).append(char)
        return builder.toString()
    }

    fun appendIntAndString(first: StringBuilder, field1: Int, second: String): String {
        first.append(field1).append(second)
        return first.toString()
    }

    fun appendLongAndString(first: StringBuilder, second: Long, field1: String): String {
        first.append(second).append(field1)
        return first.toString()
    }

    fun appendStringAndChar(first: StringBuilder, second: String, field1: Char): String {
        first.append(second).append(field1)
        return first.toString()
    }

    /**
     * Returns the builder unfinished so the caller can keep appending: (5, "n=", "!") holds n=5!.
     */
    fun buildStringBuilder2(first: Int, field0: String, field1: String): StringBuilder {
        return StringBuilder(field0).append(first).append(field1)
    }

    fun buildStringBuilder4(
        capacity: Int,
        first: String,
        second: String,
        third: String,
        fourth: String,
    ): StringBuilder {
        return StringBuilder(capacity)
            .append(first)
            .append(second)
            .append(third)
            .append(fourth)
    }

    /**
     * Strings and ints alternate: ("a", 1, "b", 2, "c") holds a1b2c.
     */
    fun buildStringBuilderMixed(
        field0: String,
        int1: Int,
        field1: String,
        int2: Int,
        field2: String,
    ): StringBuilder {
        return StringBuilder(field0)
            .append(int1)
            .append(field1)
            .append(int2)
            .append(field2)
    }

    fun buildStringBuilder3(first: String, second: String, third: String): StringBuilder {
        return StringBuilder(first).append(second).append(third)
    }


    fun logWarningWithInt(first: Int, message: String, tag: String) {
        val content = StringBuilder(message).append(first).toString()
        Log.w(tag, content)
    }

    /**
     * When field2 equals puzzle the second put wins, so that key ends up mapped to bell.
     */
    fun putTwoEntries(
        int1: Int,
        field1: HashMap<String, Int>,
        field2: String,
        bell: Int,
        puzzle: String,
    ) {
        field1.put(field2, int1)
        field1.put(puzzle, bell)
    }

}
