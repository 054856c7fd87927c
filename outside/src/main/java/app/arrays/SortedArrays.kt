/*
 * Binary searches over the first size slots of an ascending int or long array. Each returns the
 * match index, or the bitwise inverse of the insertion point when there is no match.
 */
package app.arrays

object SortedArrays {
   @JvmField
   public val emptyObjectArray: Array<out Any?> = arrayOfNulls<Any>(0)
   @JvmField
   public val emptyIntArray: IntArray = IntArray(0)

   @JvmStatic
   public fun binarySearchInt(size: Int, element: Int, array: IntArray): Int {
      var low: Int = 0
      var high: Int = size - 1

      while (true) {
         if (low <= high) {
            // Because ushr shifts in a zero bit, the midpoint stays correct even when low + high
            // overflows Int.
            val mid = low + high ushr 1
            val midVal = array[mid]
            if (midVal < element) {
               low = mid + 1
               continue
            }

            if (midVal > element) {
               high = mid - 1
               continue
            }

            return mid
         }

         // For example, searching 5 in [1, 3, 7] moves low to 2 and high to 1, so this returns -3,
         // and callers recover the insertion point as -(result) - 1.
         return low.inv()
      }
   }

   @JvmStatic
   public fun binarySearchLong(array: LongArray, size: Int, element: Long): Int {
      var low: Int = 0
      var high: Int = size - 1

      while (true) {
         if (low <= high) {
            val mid = low + high ushr 1
            val midVal = array[mid]
            if (midVal < element) {
               low = mid + 1
               continue
            }

            if (midVal > element) {
               high = mid - 1
               continue
            }

            return mid
         }

         return low.inv()
      }
   }

   @JvmStatic
   public fun throwIllegalArgument(message: String) {
      throw IllegalArgumentException(message)
   }
}
