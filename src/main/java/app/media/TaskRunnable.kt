/*
 * Dispatches a posted Runnable to one of several small tasks chosen by the integer kind, with the
 * object acted on and its argument held as untyped fields and cast inside each branch: launcher
 * results, and running a task while reporting what it throws.
 */
package app.media


import app.bootstrap.NamedScheduledExecutor as NamedThreadFactory



import com.sakhtplus.app.MainActivity

import ir.tapsell.mediation.core.TapsellUnhandledException

import io.flutter.plugin.common.MethodChannel.Result as Launcher
import app.logging.AppLog

import java.io.Serializable

import kotlin.jvm.internal.Ref.BooleanRef as q_2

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
