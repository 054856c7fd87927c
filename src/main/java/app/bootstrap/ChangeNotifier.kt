/*
 * The change listeners of a config store: each listener runs again whenever the stored config is
 * replaced.
 */
package app.bootstrap

class ChangeNotifier(private val broadcaster: EventBroadcaster) {
    fun addListener(listener: () -> Any?) {
        broadcaster.addListener { listener() }
    }
}
