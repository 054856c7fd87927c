/*
 * Tells listeners that a config changed.
 */
package app.bootstrap

interface EventBroadcaster {
    fun addListener(listener: () -> Unit)

    fun notifyListeners()
}
