/*
 * Shared empty-array constants, binary searches over the sorted prefix of an int or long array,
 * and a helper that throws IllegalArgumentException. Both searches run the same loop and differ
 * only in element type and parameter order.
 */
package arrays

object ArrayUtils {
    @JvmField public val EMPTY_OBJECTS: Array<Any?> = arrayOfNulls(0)
    @JvmField public val EMPTY_INTS: IntArray = IntArray(0)

    // Searches the first `size` elements; returns the index or the inverted insertion point
    @JvmStatic
    fun binarySearchInts(size: Int, value: Int, array: IntArray): Int {
        var high = size - 1
        var low = 0
        while (low <= high) {
            // ushr 1 halves the sum as unsigned, so a low + high that overflows past Int.MAX_VALUE
            // still gives the correct midpoint.
            val mid = (low + high) ushr 1
            val midVal = array[mid]
            if (midVal < value) {
                low = mid + 1
            } else if (midVal <= value) {
                return mid
            } else {
                high = mid - 1
            }
        }
        // For example, searching 5 in [1, 3, 7] ends with low = 2 and returns -3. Applying inv
        // again gives back the insertion point. A size of 0 returns -1.
        return (low).inv()
    }

    // Searches the first `size` elements; returns the index or the inverted insertion point
    @JvmStatic
    fun binarySearchLongs(array: LongArray, size: Int, value: Long): Int {
        var high = size - 1
        var low = 0
        while (low <= high) {
            val mid = (low + high) ushr 1
            val midVal = array[mid]
            if (midVal < value) {
                low = mid + 1
            } else if (midVal <= value) {
                return mid
            } else {
                high = mid - 1
            }
        }
        return (low).inv()
    }

    @JvmStatic
    fun throwIllegalArgument(message: String) {
        throw IllegalArgumentException(message)
    }
}
