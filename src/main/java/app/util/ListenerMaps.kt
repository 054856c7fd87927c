/*
 * Reads the element listeners of one ad from an ElementStateNotifier map.
 */
package app.util

import engine.ElementTagListener

object ListenerMaps {
    fun forKey(map: Map<String, List<ElementTagListener>>, adId: String): AdListeners = AdListeners(map[adId].orEmpty())

    class AdListeners(private val listeners: List<ElementTagListener>) {
        /** Runs the listeners waiting for [tag], in the order they were added. */
        fun notifyTag(tag: String) {
            listeners.filter { it.tag == tag }.forEach { it.callback() }
        }
    }
}
