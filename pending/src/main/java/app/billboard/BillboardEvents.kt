/*
 * Holds one signal subject per billboard lifecycle event, plus string-keyed maps for per-ad data,
 * and wires eight of those signals to AdHolder when constructed. destroyAd and dismissPage log a
 * line and then emit the ad id on the destroy or dismiss signal, which reaches the handler
 * subscribed for it in init. The show, fill, load and pause signals get no subscription here.
 */
package app.billboard

import app.logging.AppLog
import app.signal.SignalSubject
import app.holder.AdHolder

internal class BillboardEvents {
    val showSignal = SignalSubject()
    val closeSignal = SignalSubject()
    val fillSignal = SignalSubject()
    val impressionSignal = SignalSubject()
    val clickSignal = SignalSubject()
    val destroySignal = SignalSubject()
    val errorSignal = SignalSubject()
    val dismissSignal = SignalSubject()
    val loadSignal = SignalSubject()
    val hideSignal = SignalSubject()
    val resumeSignal = SignalSubject()
    val pauseSignal = SignalSubject()
    /**
     * Every per-ad map uses string keys and untyped values, so readers must cast what they take
     * out.
     */
    val loadedAds = mutableMapOf<String, Any>()
    val showingAds = mutableMapOf<String, Any>()
    val adViews = mutableMapOf<String, Any>()
    val adRequests = mutableMapOf<String, Any>()
    val adListeners = mutableMapOf<String, Any>()
    val adStates = mutableMapOf<String, Any>()
    val adTimers = mutableMapOf<String, Any>()
    val adCallbacks = mutableMapOf<String, Any>()
    val adContexts = mutableMapOf<String, Any>()
    val adTags = mutableMapOf<String, Any>()
    val adSizes = mutableMapOf<String, Any>()

    init {
        // Each subscription passes this instance with its own index, 0 for destroy up to 7 for
        // hide, so indexes and signals stay paired one to one.
        AdHolder.subscribe(destroySignal, SignalHandler(this, 0))
        AdHolder.subscribe(closeSignal, SignalHandler(this, 1))
        AdHolder.subscribe(impressionSignal, SignalHandler(this, 2))
        AdHolder.subscribe(clickSignal, SignalHandler(this, 3))
        AdHolder.subscribe(errorSignal, SignalHandler(this, 4))
        AdHolder.subscribe(dismissSignal, SignalHandler(this, 5))
        AdHolder.subscribe(resumeSignal, SignalHandler(this, 6))
        AdHolder.subscribe(hideSignal, SignalHandler(this, 7))
    }
    fun destroyAd(
        adId: String
    ) {
        AppLog.log(
            "Billboard",
            "Show",
            "Triggering ad destroy"
        )
        destroySignal.emit(adId)
    }

    fun dismissPage(
        adId: String
    ) {
        AppLog.log(
            "Billboard",
            "Show",
            "Triggering page dismiss"
        )
        dismissSignal.emit(adId)
    }
}
