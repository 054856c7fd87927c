/*
 * Dispatches a posted Runnable to one of several small tasks chosen by the integer kind, with the
 * object acted on and its argument held as untyped fields and cast inside each branch: launcher
 * results, and running a task while reporting what it throws.
 */
package app.media


import app.bootstrap.NamedScheduledExecutor



import com.sakhtplus.app.MainActivity

import ir.tapsell.mediation.core.TapsellUnhandledException

import io.flutter.plugin.common.MethodChannel
import app.logging.AppLog

import java.io.Serializable

import kotlin.jvm.internal.Ref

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
                (target as MethodChannel.Result).success(payload as Boolean)
            }
            6 -> {
                (target as MethodChannel.Result).success(payload as String)
            }
            7 -> {
                (target as MethodChannel.Result).success((payload as Ref.BooleanRef).element)
            }
            11 -> {
                (target as MethodChannel.Result?)?.success(payload as Serializable?)
            }
            14 -> { // Runs the task and reports anything it throws
                val task = target as Runnable
                val threadFactory = payload as NamedScheduledExecutor
                try {
                    // Catching Throwable means errors as well as exceptions from the task are
                    // reported with the factory's thread name instead of escaping this run.
                    task.run()
                } catch (error: Throwable) {
                    AppLog.logger.report(TapsellUnhandledException(error.message, error), "Thread" to threadFactory.threadName)
                }
            }
        }
    }
}
