/*
 * Holds one signal subject per billboard lifecycle event, plus per-ad listener lists keyed by ad
 * id, and wires eight of those signals to the lists when constructed. destroyAd and dismissPage
 * log a line and then emit the ad id on the destroy or dismiss signal, which reaches the handler
 * subscribed for it in init. The show, fill, load and pause signals get no subscription here.
 */
package app.billboard

import app.logging.AppLog
import app.signal.SignalSubject
import app.common.AdHolder
import app.billboard.ListenerDispatcher as SignalHandler

class BillboardEvents {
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
    val muteToggleSignal = SignalSubject()
    val progressSignal = SignalSubject()
    /**
     * Per-ad listener lists, run by ListenerDispatcher when the matching signal carries the ad
     * id: destroy, close, click, impression, hide (pause), dismiss, resume and error.
     */
    val destroyedListeners = LinkedHashMap<String, MutableList<() -> Unit>>()
    val closedListeners = LinkedHashMap<String, MutableList<() -> Unit>>()
    val clickedListeners = LinkedHashMap<String, MutableList<(ClickedAdInfo) -> Unit>>()
    val impressionListeners = LinkedHashMap<String, MutableList<() -> Unit>>()
    val pausedListeners = LinkedHashMap<String, MutableList<() -> Unit>>()
    val dismissedListeners = LinkedHashMap<String, MutableList<() -> Unit>>()
    val resumedListeners = LinkedHashMap<String, MutableList<() -> Unit>>()
    val errorListeners = LinkedHashMap<String, MutableList<(FailedAdInfo) -> Unit>>()
    /** Reward listeners per ad, run by the reward check on the ad's close (DispatchLambda 18). */
    val rewardListeners = LinkedHashMap<String, MutableList<() -> Unit>>()
    val expireHandlers = LinkedHashMap<String, MutableList<() -> Unit>>()
    val videoPausedListeners = LinkedHashMap<String, MutableList<() -> Unit>>()
    val videoResumedListeners = LinkedHashMap<String, MutableList<() -> Unit>>()
    val videoEndedListeners = LinkedHashMap<String, MutableList<() -> Unit>>()

    val destroyedAds get() = destroySignal
    val muteToggleEvents get() = muteToggleSignal
    val progressEvents get() = progressSignal
    val resumeEvents get() = resumeSignal
    val pauseEvents get() = pauseSignal
    val showFailureEvents get() = errorSignal
    val clickEvents get() = clickSignal

    init {
        // Each subscription passes this instance with the dispatcher kind that reads the type
        // its signal carries: ClickedAdInfo for click (2), FailedAdInfo for error (7).
        AdHolder.subscribe(destroySignal, SignalHandler(this, 0))
        AdHolder.subscribe(closeSignal, SignalHandler(this, 1))
        AdHolder.subscribe(impressionSignal, SignalHandler(this, 3))
        AdHolder.subscribe(clickSignal, SignalHandler(this, 2))
        AdHolder.subscribe(errorSignal, SignalHandler(this, 7))
        AdHolder.subscribe(dismissSignal, SignalHandler(this, 5))
        AdHolder.subscribe(resumeSignal, SignalHandler(this, 6))
        AdHolder.subscribe(hideSignal, SignalHandler(this, 4))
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

    fun dismissAd(adId: String) = dismissPage(adId)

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
