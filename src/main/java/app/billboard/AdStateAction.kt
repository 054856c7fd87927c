/*
 * Routes billboard ad lifecycle events to the session that adHost.registry holds for an ad id,
 * with the fixed actionType picking the event: 0 attaches and starts the session, 2 moves to the
 * next page or dismisses, 3 pauses, 1 resumes, 4 handles a show failure, and any other value
 * destroys. Every branch throws adHost.stateError when no session is found. The host's AdState
 * gates each step: pause and page advance expect ACTIVE, and resume expects PAUSED. Destroy moves
 * the host to TERMINATED and drops the session.
 */
package app.billboard

import android.content.Context
import holder.StateHolder as AdHost
import app.logging.AppLog
import app.billboard.PlaybackState as ElementState
import app.billboard.AdPageTask as PageTimerAction
import app.view.attachElements
import ir.tapsell.mediation.billboard.ad.state.IllegalAdStateException

/**
 * Implements (Any) -> Unit so it can be handed over as a plain callback. The argument is an ad id
 * String for every type except 4, where it is a FailedAdInfo, and any other argument type fails
 * the cast.
 */
internal class AdStateAction(
    private val adHost: AdHost,
    private val actionType : Int
) : (Any) -> Unit {

    override fun invoke(arg: Any) {
        when (actionType) {
            // Init
            0 -> {
                val adId = arg as String
                val host = adHost.registry.getPage(adId)
                    ?: throw adHost.stateError("Init")
                val context: Context = adHost.context
                host.attach(context)
                host.start(context)
            }

            // Page dismissed: show the next page, or dismiss the ad after the last one
            2 -> {
                val adId = arg as String
                val host = adHost.registry.getPage(adId)
                    ?: throw adHost.stateError("PageDismiss")
                // Unlike pause and resume, a page advance in any state other than ACTIVE throws
                // instead of only being reported.
                if (host.state != AdState.ACTIVE) {
                    throw IllegalAdStateException("Received next page draw call for a " + host.state + " ad")
                }
                val ad = host.ad
                // index counts the pages already shown, so equality means the last page has
                // finished; with three pages, index 3 here triggers the dismiss and closes the
                // activity.
                if (ad.pages.size == host.index) {
                    val notifier = host.stateNotifier
                    AppLog.log("Billboard", "Show", "Triggering ad dismiss")
                    notifier.closeSignal.emit(ad.zoneId)
                    host.finishActivity()
                } else {
                    // The page being left is released before the next one is built.
                    val page = host.getLastPage()
                    page?.release()
                    // When index is beyond the page count no page is drawn, yet the state is still
                    // set to ACTIVE below.
                    if (host.index < ad.pages.size) {
                        // Post-increment: with index 1 this shows ads[1] and leaves index at 2,
                        // ready for the next dismiss or for the final-page check above.
                        val nextPage = ad.pages[host.index++]
                        val layout = host.contentLayout
                        layout?.setBackgroundColor(nextPage.position)
                        // attachElements receives the layout even when it is null, but show only runs
                        // with a non-null layout.
                        layout.attachElements(nextPage.elements)
                        if (layout != null) {
                            nextPage.show(layout)
                        }
                        // Schedule the page timer, and the second timer when the page has one
                        val target = TimerTarget.VIDEO
                        val timing = nextPage.timer
                        // PageTimerAction type 2 goes with the page's complete time and type 0 with
                        // its start time, both keyed by the page's adId.
                        timing.schedule(nextPage.completeTime, nextPage.adId, target, PageTimerAction(nextPage, 2))
                        val skipDelay = nextPage.startTime
                        if (skipDelay != null) {
                            timing.schedule(skipDelay, nextPage.adId, target, PageTimerAction(nextPage, 0))
                        }
                    }
                    host.state = AdState.ACTIVE
                }
            }

            // Pause
            3 -> {
                val adId = arg as String
                val host = adHost.registry.getPage(adId)
                    ?: throw adHost.stateError("Pause")
                // An ad that is not ACTIVE is only reported; its state and its elements stay
                // unchanged.
                if (host.state != AdState.ACTIVE) {
                    host.reportInvalidState("Pause")
                } else {
                    val page = host.getLastPage()
                    if (page != null) {
                        val notifier = page.stateNotifier
                        AppLog.log("Billboard", "Show", "Triggering page pause")
                        // Listeners registered for this page id run before any element is paused;
                        // a missing entry runs none.
                        notifier.pausedListeners[page.adId]?.forEach { it() }
                        // Active elements get paused; on-screen paused ones are left alone
                        for (element in page.elements) {
                            val state = element.state
                            if (state == ElementState.ACTIVE) {
                                element.pause()
                                element.changeState(ElementState.PAUSED)
                            } else if (state != ElementState.ONSCREEN_PAUSED) {
                                // Any other element state is reported, but the loop continues with
                                // the remaining elements.
                                element.reportInvalidState("Pause")
                            }
                        }
                        // Overlay elements follow the same rules as the page's own elements.
                        val overlay = page.pauseLayout
                        if (overlay != null) {
                            for (element in overlay.elements) {
                                val state = element.state
                                if (state == ElementState.ACTIVE) {
                                    element.pause()
                                    element.changeState(ElementState.PAUSED)
                                } else if (state != ElementState.ONSCREEN_PAUSED) {
                                    element.reportInvalidState("Pause")
                                }
                            }
                        }
                    }
                    // The ad becomes PAUSED even when there is no last page.
                    host.state = AdState.PAUSED
                }
            }

            // Resume
            1 -> {
                val adId = arg as String
                val host = adHost.registry.getPage(adId)
                    ?: throw adHost.stateError("Resume")
                // Resume is accepted only from PAUSED; any other state is reported and nothing
                // changes.
                if (host.state != AdState.PAUSED) {
                    host.reportInvalidState("Resume")
                } else {
                    val page = host.getLastPage()
                    if (page != null) {
                        val notifier = page.stateNotifier
                        AppLog.log("Billboard", "Show", "Triggering page resume")
                        notifier.resumedListeners[page.adId]?.forEach { it() }
                        // Paused elements become active again; on-screen paused ones are left alone
                        for (element in page.elements) {
                            val state = element.state
                            // Mirror of pause: PAUSED elements resume, ONSCREEN_PAUSED ones stay
                            // as they are, and others are reported.
                            if (state == ElementState.PAUSED) {
                                element.resume()
                                element.changeState(ElementState.ACTIVE)
                            } else if (state != ElementState.ONSCREEN_PAUSED) {
                                element.reportInvalidState("Resume")
                            }
                        }
                        val overlay = page.pauseLayout
                        if (overlay != null) {
                            for (element in overlay.elements) {
                                val state = element.state
                                if (state == ElementState.PAUSED) {
                                    element.resume()
                                    element.changeState(ElementState.ACTIVE)
                                } else if (state != ElementState.ONSCREEN_PAUSED) {
                                    element.reportInvalidState("Resume")
                                }
                            }
                        }
                    }
                    host.state = AdState.ACTIVE
                }
            }

            // Show failure
            4 -> {
                val failureInfo = arg as FailedAdInfo
                // The elvis covers the whole safe-call chain, so the error is thrown when the
                // lookup yields null.
                adHost.registry.getPage(failureInfo.adId)
                    ?.finishActivity() ?: throw adHost.stateError("ShowFailure")
            }

            // Destroy
            else -> {
                val adId = arg as String
                val host = adHost.registry.getPage(adId)
                    ?: throw adHost.stateError("Destroy")
                // The last page is released only the first time; a repeated destroy is reported
                // instead.
                if (host.state != AdState.TERMINATED) {
                    host.getLastPage()?.release()
                    host.state = AdState.TERMINATED
                } else {
                    host.reportInvalidState("Destroy")
                }
                // The session is removed in both cases, so it is dropped even after a repeated
                // destroy.
                adHost.registry.sessions.remove(adId)
            }
        }
    }
}

private val AdViewController.state get() = lifecycleState

private fun AdViewController.changeState(state: ElementState) = updateLifecycle(state)

private fun AdViewController.resume() = show()
