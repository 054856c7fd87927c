/*
 * Holds an isActive flag that is false until a SessionFlagSetter changes it.
 */
package app.injection

import app.pair.PairCache

class AppLifecycleListener(val lifecycleNotifier: PairCache) {
    var isActive = false
}
