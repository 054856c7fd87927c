/*
 * Shows a full-screen billboard page inside its own activity. onCreate resolves the page from an
 * ad id in the intent extras or in the saved state, moves the page's container view into this
 * window and starts drawing it. The resolved page is kept in currentAd. The back, configuration,
 * pause, resume, save and destroy callbacks each take its ad id and forward the event to listeners
 * or event streams keyed by that id. The page's activity field is set on create and on resume and
 * cleared on pause, and any failure during creation is logged before the activity finishes.
 */
package ir.tapsell.mediation.billboard.ad

import android.app.Activity
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.ViewGroup
import app.bootstrap.AsyncRunner
import app.bootstrap.SdkComponentRegistry
import app.billboard.AdStateTracker
import app.billboard.BillboardEvents
import app.billboard.CutoutInsetsListener
import app.billboard.ErrorLogAction
import app.billboard.FullScreenPage
import app.billboard.PageRegistry
import app.billboard.RenderTarget
import app.billboard.ScriptAction
import app.callbacks.BackCallback
import app.callbacks.BackDispatcher
import app.logging.AppLog
import app.logging.LogEntryBuilder
import app.logging.LogLevel
import app.logging.LogTag
import app.tornebex.TapsellPluginUtils
import ir.tapsell.mediation.core.internal.TapsellException

class FullScreenAdActivity : Activity() {

    /**
     * getAdFromBundle reads this, so it must be set before onCreate reaches that call; an unset
     * lateinit throws, and the catch in onCreate turns that into a logged finish.
     */
    lateinit var onboardAdsHolder: PageRegistry
    lateinit var stateHolder: BillboardEvents
    /**
     * Keyed by ad id; onBackPressed runs every callback in the shown ad's list, in list order.
     */
    lateinit var backButtonClickNotifier: AdStateTracker
    /**
     * Keyed by ad id; onConfigurationChanged invokes the single callback for the shown ad, if
     * there is one.
     */
    lateinit var orientationChangeNotifier: AdStateTracker

    /**
     * Resolves the page from the id stored under "fullscreen-ad-id", the same key that
     * onSaveInstanceState writes. A missing id queues the missing-id action. An id with no entry,
     * or with an entry that is not a FullScreenPage, queues an error action carrying the id. Both
     * cases return null.
     */
    fun getAdFromBundle(extras: Bundle?): FullScreenPage? {
        val adId = extras?.getString("fullscreen-ad-id")
            ?: run {
                AsyncRunner.execute { ScriptAction.MISSING_ID() }
                null
            }

        return adId?.let {
            onboardAdsHolder.pagesByAdId[it] as? FullScreenPage
                ?: run {
                    AsyncRunner.execute(ErrorLogAction(it, 1))
                    null
                }
        }
    }

    /**
     * Set only at the end of a successful onCreate; while it is null, every later lifecycle method
     * only logs or does nothing.
     */
    var currentAd: FullScreenPage? = null

    @Suppress("TooGenericExceptionCaught")
    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is applied before super.onCreate so the window is built full screen without a
        // title bar.
        setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        super.onCreate(savedInstanceState)
        try {
            // If the component is missing, this throws and lands in the catch below, which logs
            // and finishes.
            SdkComponentRegistry.getComponent(RenderTarget::class.java)?.let {
                TapsellPluginUtils.injectDependencies(this)
            } ?: throw TapsellException("Unable to get billboard component in ad activity")

            // Intent extras take precedence over the saved state
            val extras = intent?.extras ?: savedInstanceState
            val renderer = getAdFromBundle(extras)
            if (renderer == null) {
                finishAfterTransition()
                return
            }

            // Set here, so the first onResume after creation sees a non-null activity and
            // publishes no resume event.
            renderer.activity = this

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                BackDispatcher.registerCallback(
                    onBackInvokedDispatcher,
                    BackCallback(this, 0)
                )
            }

            val contentView = renderer.container
            val parent = (contentView.parent as? ViewGroup)
            // A view can have only one parent, so the container is detached from any earlier host
            // before setContentView attaches it here.
            parent?.removeView(contentView)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                contentView.setOnApplyWindowInsetsListener(
                    CutoutInsetsListener(0)
                )
            }
            setContentView(contentView)
            renderer.drawNext()
            currentAd = renderer
        } catch (ex: Exception) {
            // Any failure during setup is logged as an error with the Billboard, Show and Activity
            // tags, and the activity closes with currentAd left null.
            val logger = AppLog.logger
            val data = arrayOf<Pair<String, Any?>>()
            val tags = setOf(LogTag("Billboard"), LogTag("Show"), LogTag("Activity"))
            logger.log(
                LogEntryBuilder(
                    logger,
                    "Unknown error occurred in fullscreen ad activity creation",
                    tags,
                    LogLevel.ERROR,
                    ex,
                    null,
                    mapOf(*data)
                )
            )
            finishAfterTransition()
        }
    }

    /**
     * super is not called, so back does not close the activity by itself; only the listeners
     * registered for the ad's id run.
     */
    override fun onBackPressed() {
        currentAd?.let { ad ->
            val adId = ad.ad.id
            (backButtonClickNotifier.observers[adId] as List<() -> Unit>?)?.forEach { it.invoke() }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        currentAd?.let { ad ->
            (orientationChangeNotifier.observers[ad.ad.id] as (() -> Unit)?)?.invoke()
            Unit
        }
            ?: run {
                AppLog.logger.warning(
                    "Billboard", "Activity",
                    "Config change was called while no ad info was available."
                )
            }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Stores the id under the key that getAdFromBundle reads, so a recreated activity whose
        // intent has no extras can find the same page.
        currentAd?.let { ad ->
            outState.putString("fullscreen-ad-id", ad.ad.id)
        }
            ?: run {
                AppLog.logger.warning(
                    "Billboard", "Activity",
                    "Saved instance was called while no ad info was available."
                )
            }
        super.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // A destroy caused by a configuration change keeps the ad; only a final destroy tells
        // stateHolder to drop it by id.
        if (!isChangingConfigurations) {
            currentAd?.let { ad -> stateHolder.destroyAd(ad.ad.id) }
        }
    }

    override fun onResume() {
        super.onResume()
        // Publishes a resume event only after onPause has cleared the page's activity. Trace:
        // onCreate sets it, so the first onResume publishes nothing; onPause clears it and
        // publishes pause; the next onResume sees null, publishes resume and sets it again.
        currentAd?.let { ad ->
            if (ad.activity == null) {
                AppLog.logger.info("Billboard", "Show", "Triggering ad resume")
                stateHolder.resumeEvents.publish(ad.ad.id)
                ad.activity = this
            }
        } ?: run {
            AppLog.logger.warning(
                "Billboard", "Activity",
                "Cannot trigger ad resume due to missing ad info."
            )
        }
    }

    override fun onPause() {
        super.onPause()
        // Cleared before the pause is published so that the next onResume knows a pause happened.
        currentAd?.activity = null
        currentAd?.let { ad ->
            AppLog.logger.info("Billboard", "Show", "Triggering ad pause")
            stateHolder.pauseEvents.publish(ad.ad.id)
            Unit
        } ?: run {
            AppLog.logger.warning(
                "Billboard", "Activity",
                "Cannot trigger ad pause due to missing ad info."
            )
        }
    }

    companion object {
        const val DEFAULT_CODE = 0
    }
}

private fun app.signal.SignalSubject.publish(value: Any?) = emit(value)

private val app.billboard.AdZone.id get() = zoneId
