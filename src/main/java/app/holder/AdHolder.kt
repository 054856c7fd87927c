/*
 * Static helper of the SDK: register files an item in the list kept under a key of a map, making
 * the list on first use.
 */
package app.holder

object AdHolder {
    @JvmStatic
    fun register(map: MutableMap<Any?, Any?>, key: Any?, item: Any?) {
        @Suppress("UNCHECKED_CAST")
        (map.getOrPut(key) { ArrayList<Any?>() } as MutableList<Any?>).add(item)
    }
}
