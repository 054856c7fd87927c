/*
 * Two-argument comparators of the shape PropertyDelegate's cache check calls, returning their
 * Boolean as Any.
 */
package app.bootstrap

import java.util.Arrays

// Compares two inputs: kind 0 with `==`, other kinds as arrays by content.
//
class EqualityFunction(val kind: Int) : (Any?, Any?) -> Any {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(old: Any?, new: Any?): Any = when (kind) {
        0 -> old == new
        else -> {
            val oldArray = old as Array<Any?>?
            val newArray = new as Array<Any?>?
            // Arrays.equals matches arrays of equal length whose elements are pairwise equal, and
            // treats two nulls as equal.
            Arrays.equals(oldArray, newArray)
        }
    }

    companion object {
        @JvmField
        val objectEquals: EqualityFunction = EqualityFunction(0)

        @JvmField
        val arrayEquals: EqualityFunction = EqualityFunction(1)
    }
}
