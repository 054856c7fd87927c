/*
 * Routes playback progress to per-ad observers in AdStateTracker. Kind 0 drops an ad's observer,
 * and other kinds emit the position on that ad's subject if it exists.
 */
package app.billboard

import app.signal.SignalSubject

class ProgressUpdateLambda(
    val progressNotifier: AdStateTracker,
    val kind: Int
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> progressNotifier.observers.remove(p1 as String)
            else -> {
                val update = p1 as ProgressInfo
                val subject = progressNotifier.observers[update.adId] as SignalSubject?
                subject?.emit(update.position)
            }
        }
    }
}
