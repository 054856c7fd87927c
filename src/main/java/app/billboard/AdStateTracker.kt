/*
 * Tracks ad state against a BillboardEvents source, with an initially empty observer map.
 */
package app.billboard

import app.common.AdHolder
import java.util.LinkedHashMap

class AdStateTracker {
    @JvmField
    val adStateNotifier: BillboardEvents

    @JvmField
    val observers: LinkedHashMap<Any?, Any?>

    constructor(adStateNotifier: BillboardEvents, kind: Int) {
        // Kinds 1 and 2 only store the notifier. Every other kind also subscribes to the pause and
        // progress signals with ProgressUpdateLambda instances tagged 0 and 1.
        when (kind) {
            1, 2 -> {
                this.adStateNotifier = adStateNotifier
                this.observers = LinkedHashMap<Any?, Any?>()
            }

            else -> {
                this.adStateNotifier = adStateNotifier
                this.observers = LinkedHashMap<Any?, Any?>()

                val adId = ProgressUpdateLambda(this, 0)
                AdHolder.observe(adStateNotifier.destroySignal, adId)

                val progressUpdateListener = ProgressUpdateLambda(this, 1)
                AdHolder.observe(adStateNotifier.progressEvents, progressUpdateListener)
            }
        }
    }
}
