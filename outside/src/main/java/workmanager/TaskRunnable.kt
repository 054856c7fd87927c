/*
 * Runs one of four deferred actions chosen by kind, casting target to the matching type. Kind 0
 * disposes and kind 2 fires a pending callback. Kind 1 claims a background worker, cancels its
 * posted timeout, converts its input data to a string-keyed map and sends the Dart task name and
 * arguments over a named Flutter message channel. Any other kind flushes a plugin handler. The
 * atomic pending flags make firing and cancelling a timeout mutually exclusive.
 */
package workmanager

import actions.Action
import android.content.Context
import android.os.Handler
import androidx.work.ListenableWorker
import api.FlutterApi
import app.util.ReplyCallback
import billing.PluginHandler
import callbacks.AudioRouteCallback
import dev.fluttercommunity.workmanager.BackgroundWorker
import handlers.WorkerHandler
import lifecycle.Disposable
import messaging.MessageCodec
import java.util.concurrent.atomic.AtomicBoolean

class TaskRunnable(
    @JvmField val kind: Int,
    @JvmField val target: Any
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> (target as Disposable).dispose()
            1 -> {
                val worker = target as BackgroundWorker
                // worker.g flips from false to true only once, so the task is started at most once
                // even if this runnable is posted again. Stopped workers, or workers whose e is
                // null, are skipped.
                if (!worker.isStopped && worker.e != null && worker.g.compareAndSet(false, true)) {
                    val timeout = worker.f
                    // Only the caller that flips pending from true to false removes the posted
                    // runnable, so cancellation happens at most once.
                    if (timeout != null && (timeout.pending as AtomicBoolean).compareAndSet(true, false)) {
                        (timeout.handler as Handler).removeCallbacks(timeout.timeoutRunnable as TaskRunnable)
                    }
                    val inputData = InputDataMapper.toMap(worker.a.inputData.keyValueMap)
                    val stringKeyed = inputData.mapKeys { it.key as String }
                    val arguments = stringKeyed.mapKeys { it.key }
                    val taskName = worker.a.inputData.getString("dev.fluttercommunity.workmanager.DART_TASK")
                    // Without a task name the worker is finished with a failure result instead of
                    // calling Dart.
                    if (taskName == null) {
                        val error = IllegalStateException("Dart task is null")
                        val context: Context = worker.applicationContext
                        val result = ListenableWorker.Result.failure()
                        error.message
                        BackgroundWorker.b(worker, result, 0, 4)
                    } else {
                        val api = worker.flutterApi
                        val replyHandler = WorkerHandler(12, worker)
                        val suffix = api.messageChannelSuffix
                        // The suffix is appended only when it is non-empty; for example, suffix
                        // "x" yields "...executeTask.x".
                        val channelName = "dev.flutter.pigeon.workmanager_platform_interface.WorkmanagerFlutterApi.executeTask" +
                            (if (suffix.length > 0) ".$suffix" else "")
                        val codec = FlutterApi.codec.value as MessageCodec
                        val messenger = api.messenger
                        // The payload is a two-element list with the task name first and the
                        // argument map second. The reply is routed, together with channelName, to
                        // the WorkerHandler.
                        AudioRouteCallback(messenger, channelName, codec, null, 3)
                            .send(listOf(taskName, arguments), ReplyCallback(8, replyHandler, channelName))
                    }
                }
            }
            2 -> {
                val timeout = target as AudioRouteCallback
                // The atomic swap lets the callback run at most once per arming, even if this
                // runnable is posted repeatedly or races with cancellation.
                if ((timeout.pending as AtomicBoolean).compareAndSet(true, false)) {
                    (timeout.callback as Action).invoke()
                }
            }
            else -> (target as PluginHandler).flush()
        }
    }
}
