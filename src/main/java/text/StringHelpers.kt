/*
 * What Kotlin's buildString(capacity) { append(text) } compiles to, under the name the adapters'
 * toString helper calls: a builder of that capacity holding the text. The message is the one
 * Kotlin's null check of the built string carries.
 */
package text

object StringHelpers {
    fun buildString(capacity: Int, text: String, message: String): String =
        StringBuilder(capacity).append(text).toString()
}
