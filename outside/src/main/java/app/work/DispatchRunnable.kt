/*
 * Bundles several small tasks behind one Runnable, and run() picks one by kind: forwarding a code
 * and payload to a sink, delivering or parking a registry result, dispatching a send-intent
 * failure as a result, notifying listeners, or starting a background worker's task. All fields are
 * final and set once by a constructor; each branch casts target and payload to the types that
 * branch expects, so they must match the kind given.
 */
package app.work

import android.content.Intent
import android.content.IntentSender
import android.os.Handler
import callback.CallbackEntry
import dev.fluttercommunity.workmanager.BackgroundWorker
import dispatch.ListenerEvent
import dispatch.ListenerHolder
import outcome.SyncResult
import registry.ResultRegistry
import workmanager.InputDataLogger
import workmanager.TaskRunnable
import java.io.Serializable
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicBoolean

class DispatchRunnable : Runnable {
    // Selects which of the merged tasks run() performs.
    @JvmField
    val kind: Int
    @JvmField
    val target: Any?
    @JvmField
    val code: Int
    @JvmField
    val payload: Any?

    constructor(code: Int, kind: Int, target: Any?, payload: Any?) {
        this.kind = kind
        this.target = target
        this.code = code
        this.payload = payload
    }

    constructor(worker: BackgroundWorker, payload: String?, code: Int) {
        kind = 4
        this.target = worker
        this.payload = payload
        this.code = code
    }

    override fun run() {
        when (kind) {
            0 -> {
                ((target as SinkHolder).sink as ResultSink).send(code, payload as Serializable?)
            }

            // An unknown request code does nothing; without a callback the value is parked in
            // parsedPendingResults, and with one it is delivered only if the key was still in
            // launchedKeys, so it is delivered at most once.
            1 -> {
                val value = (payload as SyncResult).value
                val registry = target as ResultRegistry
                val key = registry.requestCodeToKey.get(code) as String?
                if (key != null) {
                    val entry = registry.keyToCallback.get(key) as CallbackEntry?
                    val callback = entry?.callback
                    if (callback == null) {
                        registry.pendingResults.remove(key)
                        registry.parsedPendingResults.put(key, value)
                    } else if (registry.launchedKeys.remove(key)) {
                        callback.onResult(value)
                    }
                }
            }

            // Dispatches the exception as a result with result code 0, under the intent-sender
            // request action.
            2 -> {
                val parsedData = Intent()
                    .setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST")
                    .putExtra(
                        "androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION",
                        payload as IntentSender.SendIntentException?
                    )
                (target as ResultRegistry).dispatchResult(code, 0, parsedData)
            }

            // Released holders are skipped, and code -1 adds no flag; the copy-on-write set lets
            // listeners change the set while the loop runs.
            3 -> {
                for (holder in target as CopyOnWriteArraySet<ListenerHolder>) {
                    if (!holder.released) {
                        val flag = code
                        if (flag != -1) {
                            holder.flags.add(flag)
                        }
                        holder.needsFlush = true
                        (payload as ListenerEvent).invoke(holder.listener)
                    }
                }
            }

            else -> {
                val req = target as BackgroundWorker
                val input = payload as String?
                val timeout = req.f
                // compareAndSet from true to false makes only one caller remove the pending
                // timeout task.
                if (timeout != null && (timeout.scheduled as AtomicBoolean).compareAndSet(true, false)) {
                    (timeout.handler as Handler).removeCallbacks(timeout.task as TaskRunnable)
                }
                // Returns after the task is handed over; a missing input or field, or an exception
                // (after its input data is logged), falls through to BackgroundWorker.b with the
                // code and 2.
                if (input != null && req.b != null && req.e != null) {
                    try {
                        val api = req.b
                            ?: throw UninitializedPropertyAccessException("flutterApi")
                        api.executeTask(input, code, androidx.work.impl.model.c_2(code, 4, req))
                        return
                    } catch (e: Exception) {
                        InputDataLogger.log(req.a.inputData.keyValueMap)
                    }
                }
                BackgroundWorker.b(req, null, code, 2)
            }
        }

    }
}
