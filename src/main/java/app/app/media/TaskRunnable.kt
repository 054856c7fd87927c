/*
 * Dispatches a posted Runnable to one of several small tasks chosen by the integer kind, with the
 * object acted on and its argument held as untyped fields and cast inside each branch: launcher
 * results, pausing a billboard behind a dimmed overlay, displaying an element, and running a task
 * while reporting what it throws.
 */
package app.media

import billboard.Billboard
import app.billboard.BillboardElement
import billboard.ElementState

import app.bootstrap.NamedScheduledExecutor as NamedThreadFactory

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.e_2
import androidx.constraintlayout.widget.f_2

import com.sakhtplus.app.MainActivity

import ir.tapsell.mediation.core.TapsellUnhandledException
import ir.tapsell.sdk.o_2

import io.flutter.plugin.common.MethodChannel.Result as Launcher
import app.logging.AppLog

import java.io.Serializable

import kotlin.jvm.internal.Ref.BooleanRef as q_2
import kotlin.math.roundToInt

/**
 * Runs one of several posted tasks, selected by [kind], on [target] with [payload].
 */
class TaskRunnable(
    @JvmField val target: Any?,
    @JvmField val kind: Int,
    @JvmField val payload: Any?
) : Runnable {
    /**
     * Every branch casts target and payload with as, so passing objects that do not match the kind
     * throws ClassCastException out of run.
     */
    override fun run() {
        when (kind) {
            5 -> {
                val requestCode = MainActivity.requestCode
                (target as Launcher).success(payload as Boolean)
            }
            6 -> {
                (target as Launcher).success(payload as String)
            }
            7 -> {
                (target as Launcher).success((payload as q_2).element)
            }
            11 -> {
                (target as Launcher?)?.success(payload as Serializable?)
            }
            12 -> { // Pauses the billboard and shows its dimmed pause layout
                val billboard = target as Billboard
                val overlay = payload as f_2
                val notifier = billboard.stateNotifier
                AppLog.logger.debug("Billboard", "Show", "Triggering page pause")
                // Callbacks registered for this billboard's adId run before any element is paused;
                // if none are registered, this step does nothing.
                val callersForBb = notifier.adContexts[billboard.adId]
                callersForBb?.forEach { it() }
                billboard.elements.forEach {
                    // Only ACTIVE elements are paused and moved to ONSCREEN_PAUSED, and every
                    // other state just records that the pause action was ignored.
                    if (it.lifecycleState == ElementState.ACTIVE) {
                        it.pause()
                        it.updateState(ElementState.ONSCREEN_PAUSED)
                    } else {
                        it.ignoreAction("PauseOnscreen")
                    }
                }
                val layoutHelper = billboard.layoutHelper
                val viewAndAnimate = billboard.pauseLayout
                val pausedView = layoutHelper.third as f_2?
                val pausedElements = viewAndAnimate.elements
                val context2 = layoutHelper.first as Context
                // An overlay stored by an earlier pause is shown again and its elements
                // redisplayed, rather than a second view being built.
                if (pausedView != null) {
                    pausedView.visibility = View.VISIBLE
                    pausedElements.forEach { it.display(context2) }
                } else {
                    // Create a new view
                    val newView = f_2(context2)
                    newView.id = View.generateViewId()
                    val color = try {
                        val dimLevel = viewAndAnimate.windowDimLevel
                        // Opacity comes from windowDimLevel, or 0.5 when it lies outside 0 to 1.
                        // For 0.5, 127.5 rounds to 128, hex 80, giving #80000000, which is
                        // half-transparent black. For 0.02, the value 5 is padded to 05.
                        val alphaFloat = (if (dimLevel.toDouble() in 0.0..1.0) dimLevel else 0.5f) * 255
                        val alphaHex = Integer.toHexString(alphaFloat.roundToInt())
                        Color.parseColor("#" + (if (alphaHex.length < 2) "0" else "") + alphaHex + "000000")
                    } catch (ex: IllegalArgumentException) {
                        // Hex color string is illegal
                        AppLog.logger.error("Utils", "Error trying to parse dim background color", ex)
                        // Gray is used when parseColor rejects the built string.
                        Color.GRAY
                    }
                    newView.setBackgroundColor(color)
                    // The raised elevation draws the overlay above siblings with lower elevation.
                    newView.elevation = 25f
                    // The view is stored in layoutHelper so that the next pause takes the reuse
                    // branch above.
                    layoutHelper.third = newView
                    overlay.addView(newView, e_2(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                    (layoutHelper.second as o_2).u(newView, pausedElements)
                }
            }
            13 -> {
                (target as BillboardElement).display((payload as o_2).c as Context)
            }
            14 -> { // Runs the task and reports anything it throws
                val runnable2 = target as Runnable
                val threadFactory = payload as NamedThreadFactory
                try {
                    // Catching Throwable means errors as well as exceptions from the task are
                    // reported with the factory's thread name instead of escaping this run.
                    runnable2.run()
                } catch (th2: Throwable) {
                    AppLog.logger.report(TapsellUnhandledException(th2.message, th2), "Thread" to threadFactory.threadName)
                }
            }
        }
    }
}
