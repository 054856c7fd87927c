/*
 * Helper of the hand-written adapters: the text of their toString.
 */
package utils

object CommonUtils {
    fun formatBuilderString(capacity: Int, text: String): String =
        StringBuilder(capacity).append(text).toString()
    fun buildData(vararg pairs: Pair<String, Any?>) = androidx.work.Data.Builder().putAll(mapOf(*pairs)).build()
}
