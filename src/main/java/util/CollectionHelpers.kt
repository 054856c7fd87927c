/*
 * Adds listeners to the lists and list maps of the notifiers.
 */
package util

object CollectionHelpers {
    @JvmStatic
    fun addItem(list: MutableList<Any?>, item: Any?) {
        list.add(item)
    }

    @JvmStatic
    fun <T> addToKey(map: MutableMap<String, MutableList<T>>, key: String, item: T) {
        map.getOrPut(key) { ArrayList() }.add(item)
    }
}
