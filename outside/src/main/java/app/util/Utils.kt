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
    fun combineHash(fieldCount: Int, hashValue: Int, hashMultiplier: Int): Int {
        val fieldHash = hashValue.hashCode()
        return (fieldCount + fieldHash) * hashMultiplier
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
     * The result adds addedSize and fixedSize to what j.y returns for sizedVarint.
     */
    fun sumVarintSizes3(sizedVarint: Int, addedSize: Int, fixedSize: Int): Int {
        return j.y(sizedVarint) + addedSize + fixedSize
    }

    fun sumVarintSizes4(sizedVarint: Int, addedSize: Int, secondAddedSize: Int, thirdAddedSize: Int): Int {
        return j.z(sizedVarint) + addedSize + secondAddedSize + thirdAddedSize
    }

    /**
     * Unlike combineHash, the string's hash is added and hashMultiplier multiplies: (1, 31, "a") gives
     * (1 + 97) * 31 = 3038.
     */
    fun hashWithStringMix(
        fieldCount: Int,
        hashMultiplier: Int,
        mixedText: String,
    ): Int {
        val localHash = mixedText.hashCode()
        return (fieldCount + localHash) * hashMultiplier
    }

    /**
     * A null nullableText becomes the text null, so (2, null) gives 4 + 2 = 6.
     */
    fun lengthWithOffset(fieldCount: Int, nullableText: String?): Int {
        val content = nullableText.toString()
        return content.length + fieldCount
    }

    /**
     * second is written before first, against parameter order: (0, 7, "id=") gives id=7.
     */
    fun concatStringThenInt(capacity: Int, first: Int, second: String): String {
        return StringBuilder(capacity).append(second).append(first).toString()
    }

    /**
     * Produces leadingText, first, separatorText, second in that order: (1, 2, "x=", ",y=") gives x=1,y=2.
     */
    fun concatInterleaved(first: Int, second: Int, leadingText: String, separatorText: String): String {
        return StringBuilder(leadingText).append(first).append(separatorText).append(second).toString()
    }

    fun appendIntToString(first: Int, leadingText: String): String {
        return StringBuilder(leadingText).append(first).toString()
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

    fun appendIntAndString(first: StringBuilder, appendedInt: Int, second: String): String {
        first.append(appendedInt).append(second)
        return first.toString()
    }

    fun appendLongAndString(first: StringBuilder, second: Long, trailingText: String): String {
        first.append(second).append(trailingText)
        return first.toString()
    }

    fun appendStringAndChar(first: StringBuilder, second: String, trailingChar: Char): String {
        first.append(second).append(trailingChar)
        return first.toString()
    }

    /**
     * Returns the builder unfinished so the caller can keep appending: (5, "n=", "!") holds n=5!.
     */
    fun buildStringBuilder2(first: Int, leadingText: String, trailingText: String): StringBuilder {
        return StringBuilder(leadingText).append(first).append(trailingText)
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
        firstText: String,
        firstInt: Int,
        secondText: String,
        secondInt: Int,
        thirdText: String,
    ): StringBuilder {
        return StringBuilder(firstText)
            .append(firstInt)
            .append(secondText)
            .append(secondInt)
            .append(thirdText)
    }

    fun buildStringBuilder3(first: String, second: String, third: String): StringBuilder {
        return StringBuilder(first).append(second).append(third)
    }


    fun logWarningWithInt(first: Int, message: String, tag: String) {
        val content = StringBuilder(message).append(first).toString()
        Log.w(tag, content)
    }

    /**
     * When firstKey equals secondKey the second put wins, so that key ends up mapped to secondValue.
     */
    fun putTwoEntries(
        firstValue: Int,
        targetMap: HashMap<String, Int>,
        firstKey: String,
        secondValue: Int,
        secondKey: String,
    ) {
        targetMap.put(firstKey, firstValue)
        targetMap.put(secondKey, secondValue)
    }

}
