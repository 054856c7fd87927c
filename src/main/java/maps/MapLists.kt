/*
 * The list stored under a key of a list map, created empty when the key has none.
 */
package maps

object MapLists {
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun getOrCreate(map: LinkedHashMap<*, *>, key: String): MutableList<Any?> =
        (map as LinkedHashMap<String, MutableList<Any?>>).getOrPut(key) { ArrayList() }
}
