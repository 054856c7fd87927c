/*
 * Exposes an enum's entries array as a read-only indexed list, answering contains and index
 * lookups in constant time by using each element's ordinal as its expected slot.
 */
package app.enums

import m4.c_2
import app.enums.a_2
import java.io.Serializable

class EnumEntriesList<E : Enum<E>>(val entries: Array<E>) : c_2<E>(0), a_2<E>, Serializable {
    override fun a(): Int = entries.size

    override fun get(index: Int): E {
        if (index < 0 || index >= entries.size) {
            throw IndexOutOfBoundsException("index: $index, size: ${entries.size}")
        }
        return entries[index]
    }

    override fun contains(element: E): Boolean {
        val ordinal = element.ordinal
        // The slot is checked as well, so an element whose ordinal is in range but sits elsewhere
        // in the array gives false.
        return ordinal in entries.indices && entries[ordinal] == element
    }

    override fun indexOf(element: E): Int {
        val ordinal = element.ordinal
        return if (ordinal in entries.indices && entries[ordinal] == element) ordinal else -1
    }

    override fun lastIndexOf(element: E): Int {
        return indexOf(element)
    }
}
