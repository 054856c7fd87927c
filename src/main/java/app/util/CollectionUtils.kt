/*
 * Kotlin collection functions under the names the code calls them by (Map.getValue and
 * Iterable.firstOrNull).
 */
package app.util

object CollectionUtils {
    fun <K, V> getValue(map: Map<K, V>, key: K): V = map.getValue(key)

    fun <T> firstOrNull(items: Iterable<T>): T? = items.firstOrNull()
}
