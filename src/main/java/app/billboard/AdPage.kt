/*
 * Base for billboard pages that draw an ad zone's pages one at a time into a container. Subclasses
 * build contentLayout in setupLayout, start display in launchActivity and end it in
 * finishActivity. drawNext takes the page at index, attaches its elements to contentLayout and
 * schedules its timer tasks, then marks the state ACTIVE and emits the ad's impression. When no
 * page is left, drawNext warns and calls finishActivity.
 */
package app.billboard

import android.content.Context
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.bootstrap.SdkComponentRegistry
import app.logging.AppLog
import app.billboard.AdState as LifecycleState
import app.billboard.BillboardEvents as AdCallbacks
import app.view.attachElements
import ir.tapsell.mediation.billboard.ad.state.IllegalAdStateException
import ir.tapsell.mediation.core.internal.TapsellException

/**
 * Abstract version of types of pages that are held in billboard.
 *
 * @param ad [AdZone]
 * @param container [FrameLayout] used as the root container for the ad
 */
abstract class AdPage(
    val ad: AdZone,
    val container: FrameLayout,
) {
    /**
     * Construction throws TapsellException when no RenderTarget component is registered.
     */
    val billboard: RenderTarget = SdkComponentRegistry.getComponent(RenderTarget::class.java)
        ?: throw TapsellException("Unable to find billboard component in onboard ad")
    /**
     * Shares one AdCallbacks stored in o_2.b, creating and storing it on first use.
     */
    val stateNotifier: AdCallbacks = com.google.android.gms.internal.auth.o_2.b
        ?: AdCallbacks().also { com.google.android.gms.internal.auth.o_2.b = it }
    var state = LifecycleState.INITIATED
    var contentLayout: ConstraintLayout? = null
    var index = 0

    /**
     * Creating a basic layout which will hold all elements on itself
     * [contentLayout] holds the created layout and is used for adding elements on
     */
    abstract fun setupLayout(context: Context)

    /**
     * Starts displaying the ad.
     */
    @Throws(IllegalAdStateException::class)
    abstract fun launchActivity(context: Context)

    /**
     * Finishing the ad if it hasn't been closed yet.
     */
    abstract fun finishActivity()

    /**
     * Drawing the next page of the ad if it exists.
     */
    @Throws(IllegalAdStateException::class)
    fun drawNext() {
        // Only an INITIATED page may draw; after a successful draw sets the state to ACTIVE,
        // further calls throw.
        if (state != LifecycleState.INITIATED) {
            throw IllegalAdStateException("Received draw call for a $state ad")
        }

        val pages = ad.pages
        // Returns the page at index and advances index. For example, with two pages and index 2
        // the result is null.
        val page = index.takeIf { it < pages.size }?.let {
            index++
            pages[it]
        }

        var usable = true
        page?.let { current ->
            val rootLayout = contentLayout
            // The page's position value is used as the background colour.
            rootLayout?.setBackgroundColor(current.position)
            rootLayout.attachElements(current.elements)
            if (rootLayout != null) {
                current.subscribe(rootLayout)
            }

            val timerTarget = TimerTarget.VIDEO
            val completeTask = AdPageTask(current, 2)
            val adId = current.adId
            val timer = current.timer
            // The complete task is always scheduled on the page's timer; the start task only when
            // startTime is set.
            timer.schedule(current.completeTime, adId, timerTarget, completeTask)
            val startTime = current.startTime
            if (startTime != null) {
                timer.schedule(startTime, adId, timerTarget, AdPageTask(current, 0))
            }

            state = LifecycleState.ACTIVE
            // The first page drawn is the ad's impression.
            AppLog.logger.debug("Billboard", "Show", "Triggering ad impression")
            stateNotifier.impressionSignal.emit(ad.zoneId)
            usable = true
        } ?: run {
            usable = false
        }

        if (!usable) {
            AppLog.logger.warn("Billboard", "Draw", "Received draw call but no page was found")
            finishActivity()
        }
    }

    fun logInvalidState(adId: String) {
        AppLog.logger.error(
            "Billboard", "Draw", "Ad `$adId` was called with an invalid state",
            "State" to state.name
        )
    }

    fun reportInvalidState(method: String) {
        AppLog.logger.error(
            "Billboard", "Draw", "Ad `${ad.zoneId}` was called with an invalid state on $method",
            "State" to state.name
        )
    }

    fun attach(context: Context) = setupLayout(context)

    fun start(context: Context) = launchActivity(context)

    val flatAd get() = ad

    fun getLastPage(): BillboardPage? {
        // index points one past the page drawn last, so index - 1 is the current page; the result
        // is null before any draw.
        return if (index <= 0) null
        else ad.pages[index - 1]
    }
}
