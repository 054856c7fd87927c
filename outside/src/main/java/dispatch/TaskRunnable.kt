/*
 * Runs one of many small jobs on whatever thread or handler executes it, choosing the job by the
 * integer type and casting the target and payload to the types that job expects. The jobs include
 * releasing wake and Wi-Fi locks, running an audio recording loop, answering result callbacks,
 * folding playback updates into player state, and forwarding media metrics events. Others deliver
 * messages, follow audio route changes, run and refresh queue entries, start a Flutter background
 * worker, and observe WorkManager work. Some jobs build further instances of this class and hand
 * them to a thread or handler to continue the work elsewhere.
 */
package dispatch

import android.content.Context
import android.media.AudioDeviceInfo
import android.media.AudioRouting
import android.media.MediaFormat
import android.media.metrics.NetworkEvent
import android.media.metrics.PlaybackErrorEvent
import android.media.metrics.PlaybackMetrics
import android.media.metrics.PlaybackStateEvent
import android.media.metrics.TrackChangeEvent
import android.net.wifi.WifiManager
import android.os.Handler
import android.os.PowerManager
import android.support.v4.media.session.a_2

import androidx.lifecycle.Z_2
import androidx.work.ListenableWorker
import androidx.work.WorkManager

import dev.fluttercommunity.workmanager.BackgroundWorker

import io.flutter.view.FlutterCallbackInformation

import java.util.HashMap
import java.util.HashSet
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean

import actions.Action
import analytics.MetricsEventFactory
import analytics.MetricsReporter
import assets.AssetLoader
import audio.AudioRouteFactory
import audio.AudioRouteState
import audio.AudioSession
import channel.ResultCallback
import common.CallbackHolder
import encoder.AudioEncoder
import engine.Disposable
import holders.DelegateHolder
import listeners.AnalyticsHolder
import locks.ServiceClients
import messaging.ChannelHolder
import messaging.FlutterApi
import player.EventCounters
import player.MessageException
import player.PendingMessage
import player.PlaybackInfo
import player.PlaybackUpdate
import player.PlayerEvent
import player.PlayerInternalState
import player.PlaylistTimeline
import plugins.PluginEntry
import processing.ProcessorHolder
import processing.ProcessorInput
import processing.ProcessorState
import queue.EntryCallback
import queue.EntryState
import queue.QueueEntry
import recorder.RecorderState
import recording.AudioRecordHolder
import recording.RecordingSession
import results.ResultSource
import routing.AudioRouteCallback
import runners.ProcessorRunner
import scheduler.QueueManager
import source.MediaPeriodId
import tasks.WorkerConfig
import tasks.WorkerInput
import workmanager.InputData
import workmanager.TimeoutTask
import workmanager.WorkerCallback

/**
 * Runs one of several small tasks; [type] selects the task, [target] and [payload] are its inputs.
 */
class TaskRunnable(
    @JvmField val type: Int,
    @JvmField val target: Any,
    @JvmField val payload: Any
) : Runnable {

    /**
     * Moves the payload entry from the manager's pending set to its active set and then processes
     * it, followed by every entry that was active before the move, all while holding the manager's
     * monitor.
     */
    private fun refreshQueue() {
        val manager = target as QueueManager
        val entry = payload as QueueEntry
        synchronized(manager) {
            // The copy is taken before the entry is added, and the loop below iterates the copy,
            // so changes that process makes to the active set do not affect the iteration.
            val snapshot = HashSet(manager.active as HashSet<QueueEntry>)
            (manager.pending as HashSet<Any?>).remove(entry)
            (manager.active as HashSet<Any?>).add(entry)
            val callback = entry.callback
            val holder = callback?.holder
            // The by-id mapping is dropped when the entry has no callback, the callback has no
            // holder, or the holder's state reports inactive.
            if (callback == null || holder == null || !(holder.delegate as EntryState).isActive()) {
                // The removal runs only when the callback yields a non-null id, so in practice it
                // happens only in the missing-holder or inactive cases. For example, a callback
                // with id x whose state is inactive has x removed from the by-id map.
                if (entry.callback?.id() != null) {
                    (manager.byId as HashMap<Any?, Any?>).remove(entry.callback?.id())
                }
            }
            manager.process(entry)
            for (other in snapshot) {
                manager.process(other)
            }
        }
    }

    /**
     * Dispatches on type. A type with no case falls to the else branch, so the target and payload
     * must match the chosen case or a ClassCastException is thrown.
     */
    override fun run() {
        when (type) {

            // Releases the wake lock only while the started flag is set. The check and the release
            // share the clients monitor so they cannot interleave with other code locking the same
            // object.
            0 -> {
                val clients = target as ServiceClients
                val started = payload as AtomicBoolean
                synchronized(clients) {
                    if (started.get()) {
                        val wake = clients.lock as PowerManager.WakeLock?
                        wake?.release()
                    }
                }
            }

            // Releases the Wi-Fi lock off the calling thread by starting a new thread that runs
            // type 2 with the same clients and flag. Nothing happens when the flag is already
            // cleared.
            1 -> {
                val clients = (target as WifiLockHolder).clients as ServiceClients
                val started = payload as AtomicBoolean
                if (started.get()) {
                    val next = TaskRunnable(2, clients, started)
                    Thread(next, "ExoPlayer:WifiLockManager").start()
                }
            }

            // Holds the clients monitor so the flag check and the release stay together. A null
            // lock is skipped.
            2 -> {
                val clients = target as ServiceClients
                val started = payload as AtomicBoolean
                synchronized(clients) {
                    if (started.get()) {
                        val wifi = clients.lock as WifiManager.WifiLock?
                        wifi?.release()
                    }
                }
            }

            // Sets up recording and encoding, signals the latch once both have started, and then
            // reads and encodes buffers until the session stops running.
            3 -> {
                val session = target as RecordingSession
                val latch = payload as CountDownLatch
                var record: AudioRecordHolder? = null
                var encoder: AudioEncoder? = null
                try {
                    val pair = a_2.z(session.config, session)
                    val created = pair.encoder as AudioEncoder
                    encoder = created
                    val format = pair.format as MediaFormat
                    val recorder = AudioRecordHolder(session.config, format)
                    record = recorder
                    recorder.audioRecord.startRecording()
                    created.start()
                    session.activeRecorder = recorder
                    session.onStarted()
                    // Releases the waiting thread once recording has begun. The finally block
                    // counts down again, so a waiter is not left blocked when setup throws before
                    // this line.
                    latch.countDown()
                    while (session.isRunning()) {
                        val pause = session.pauseRequested
                        // A pause is taken only when a pause request exists and the paused flag is
                        // set. The state is reported as PAUSE, and then the loop blocks until a
                        // permit is released on resumeSignal.
                        if (pause != null && session.paused.get()) {
                            session.listener.events.notifyState(RecorderState.PAUSE)
                            session.resumeSignal.acquire()
                        } else {
                            val chunk = recorder.readBuffer()
                            // Empty reads are skipped so the encoder is never given a zero-length
                            // chunk.
                            if (chunk.isEmpty()) continue
                            created.encode(chunk)
                        }
                    }
                } catch (e: Exception) {
                    session.listener.onError(e)
                } finally {
                    // Cleanup always clears the active recorder and passes whatever recorder and
                    // encoder were created to release. Either may still be null when setup failed
                    // partway.
                    latch.countDown()
                    session.activeRecorder = null
                    session.release(record, encoder)
                }
            }

            // Reports the exception to the result callback with error code -1 and the exception
            // message. A missing callback drops it silently.
            4 -> {
                val cb = (target as ResultSource).callback as ResultCallback?
                if (cb != null) {
                    val e = payload as Exception
                    cb.error("-1", e.message, e)
                }
            }

            5 -> {
                val cb = (target as ResultSource).callback as ResultCallback?
                cb?.success(payload as ByteArray)
            }

            // Replies with the numeric value of the recorder state, or does nothing when no
            // callback is set.
            6 -> {
                val cb = (target as CallbackHolder).callback as ResultCallback?
                if (cb != null) cb.success((payload as RecorderState).value)
            }

            7 -> {
                val cb = (target as CallbackHolder).callback as ResultCallback?
                if (cb != null) {
                    val e = payload as Exception
                    cb.error("-1", e.message, e)
                }
            }

            // Folds one playback update into the internal state. Pending seeks are recorded right
            // away, while the period change is applied only once every outstanding update has been
            // counted off.
            8 -> {
                val state = target as PlayerInternalState
                val update = payload as PlaybackUpdate

                // For example, with 3 pending updates and an update delta of 1, the count becomes
                // 2, so only the seek fields below are touched and notification waits.
                state.pendingUpdates -= update.delta
                val remaining = state.pendingUpdates
                var rebuild = false

                if (update.hasSeek) {
                    state.pendingSeekPosition = update.seekPosition
                    state.hasPendingSeek = true
                }

                if (remaining == 0) {
                    val info = update.periodInfo as PlaybackInfo
                    val timeline = info.timeline
                    val wasEmpty = state.playbackInfo.timeline.isEmpty

                    var newPeriod = -1
                    var newPosition: Long = -9223372036854775807L

                    // When the timeline goes from non-empty to empty, the pending period index is
                    // reset to -1 and the pending position to 0.
                    if (!wasEmpty && timeline.isEmpty) {
                        state.pendingPeriodIndex = -1
                        state.pendingPosition = 0L
                    }

                    if (!timeline.isEmpty) {
                        val windows = (timeline as PlaylistTimeline).windows.toList()
                        a_2.v(windows.size == state.items.size)
                        // Pairs each window with the item at the same index, in order.
                        for (i in windows.indices) {
                            state.items[i].window = windows[i]
                        }
                    }

                    if (state.hasPendingSeek) {
                        val empty = info.timeline.isEmpty &&
                                state.playbackInfo.timeline.isEmpty
                        val samePeriod = info.periodId == state.playbackInfo.periodId
                        val samePosition = info.positionUs == state.playbackInfo.resolvedPositionUs

                        // A rebuild is needed unless both timelines are empty or both the period
                        // id and the position are unchanged. For example, the same period with
                        // position 2 000 000 moving to 3 000 000 gives a rebuild.
                        rebuild = !empty && !(samePeriod && samePosition)

                        if (rebuild) {
                            val idx = state.currentIndex()
                            // For a non-ad period in a non-empty timeline, the lookup is given
                            // state.period, and that period's window offset is then added. For
                            // example, 5 000 000 plus 1 000 000 gives 6 000 000. Otherwise the
                            // position is used as is.
                            val pos: Long = if (!timeline.isEmpty && !info.periodId.isAd()) {
                                val period = state.period
                                val pid = info.periodId
                                timeline.getPeriodByUid(pid.uid, period)
                                info.positionUs + period.positionInWindowUs
                            } else {
                                info.positionUs
                            }
                            newPeriod = idx
                            newPosition = pos
                        }
                    }

                    // The seek flag is cleared whether or not a rebuild happened. Without a
                    // rebuild, the period stays -1 and the position keeps its initial value.
                    state.hasPendingSeek = false
                    state.notifyPeriod(
                        info,
                        1,
                        rebuild,
                        state.pendingSeekPosition,
                        newPosition,
                        newPeriod
                    )
                }
            }

            9 -> {
                val message = payload as PendingMessage
                try {
                    // The empty synchronized block takes and drops the message's monitor, so
                    // delivery waits until any thread currently holding it lets go.
                    synchronized(message) { }
                    try {
                        message.target.handleMessage(message.type, message.payload)
                    } finally {
                        // The message is marked delivered even when the handler throws.
                        message.setDelivered(true)
                    }
                } catch (e: MessageException) {
                    Logger.error(
                        "ExoPlayerImplInternal",
                        "Unexpected error delivering message on external thread.",
                        e
                    )
                    // A MessageException is logged and then rethrown unchecked, so it surfaces on
                    // the executing thread.
                    throw RuntimeException(e)
                }
            }

            // Types 10 to 14 each forward one media metrics event or metrics snapshot to the
            // reporter's session, unchanged.
            10 -> {
                val event = payload as TrackChangeEvent
                (target as MetricsReporter).session.reportTrackChangeEvent(event)
            }

            11 -> {
                val event = payload as NetworkEvent
                (target as MetricsReporter).session.reportNetworkEvent(event)
            }

            12 -> {
                val event = payload as PlaybackErrorEvent
                (target as MetricsReporter).session.reportPlaybackErrorEvent(event)
            }

            13 -> {
                val pm = payload as PlaybackMetrics
                (target as MetricsReporter).session.reportPlaybackMetrics(pm)
            }

            14 -> {
                val event = payload as PlaybackStateEvent
                (target as MetricsReporter).session.reportPlaybackStateEvent(event)
            }

            15 -> {
                val holder = target as AnalyticsHolder
                // As with messages, this empty block waits for any holder of the counters' monitor
                // before reporting.
                synchronized(payload as EventCounters) { }
                val state = holder.state
                val tag = Constants.TAG
                val metrics = state.player.metrics
                // Reports the event for the period resolved from the current period id.
                metrics.report(
                    metrics.resolve(metrics.periods.currentPeriodId as MediaPeriodId),
                    1013,
                    MetricsEventFactory(17)
                )
            }

            16 -> {
                val holder = target as AnalyticsHolder
                val tag = Constants.TAG
                ResultSource.handleEvent(holder.state.player.playerEvents, payload as PlayerEvent)
            }

            // Reads the routed device and, when there is one, posts type 18 to the callback's
            // handler, so the route update runs on that handler's thread. A null device is
            // ignored.
            17 -> {
                val callback = target as AudioRouteCallback
                val info = (payload as AudioRouting).routedDevice
                if (info != null) {
                    (callback.control as Handler).post(
                        TaskRunnable(18, callback, info)
                    )
                }
            }

            18 -> {
                val callback = target as AudioRouteCallback
                // Acts only when the callback has a task, the session has a current route, and the
                // device differs from the stored one. Reporting the same device again therefore
                // sends no duplicate notification.
                if (callback.task as AudioRouteState? != null) {
                    val route = (callback.plugin as DelegateHolder).delegate as AudioSession
                    val current = route.route
                    if (current != null) {
                        val device = payload as AudioDeviceInfo
                        if (device != current.device) {
                            current.device = device
                            current.notify(AudioRouteFactory.create(current.config, current.state, device))
                        }
                    }
                }
            }

            // Runs the callback's runnable first, then attaches the callback to the entry, then
            // runs the entry's own runnable. A null payload throws at the non-null assertion
            // before anything runs.
            19 -> {
                val entry = target as QueueEntry
                val cb = payload as EntryCallback?
                val action = cb!!.runnable
                action.run()
                entry.callback = cb
                val body = entry.runnable
                body.run()
            }

            20 -> refreshQueue()

            // Prepares a background worker to run a Dart callback. It fails the work when the
            // dispatcher handle or the task name cannot be found, and otherwise starts the Dart
            // code and schedules a timeout.
            21 -> {
                val worker = target as BackgroundWorker
                val input = payload as WorkerInput
                worker.e = Disposable(worker.applicationContext)

                worker.e?.let { d ->
                    val found = (d.registry.plugins as HashMap<Any?, Any?>)[WorkerCallback::class.java] as PluginEntry?
                    val registered = if (found is WorkerCallback) found else null
                    // When the registry holds a WorkerCallback, it is stored on the worker and
                    // given a reference back to the worker.
                    if (registered != null) {
                        worker.h = registered
                        registered.worker = worker
                    }
                }

                val prefs = worker.applicationContext
                    .getSharedPreferences("flutter_workmanager_plugin", Context.MODE_PRIVATE)
                // A handle of -1 is the default when no dispatcher handle was saved in the
                // plugin's shared preferences. The lookup below then decides whether it resolves.
                val handle = prefs.getLong(
                    "dev.fluttercommunity.workmanager.CALLBACK_DISPATCHER_HANDLE_KEY", -1L
                )
                val cbInfo = FlutterCallbackInformation.lookupCallbackInformation(handle)

                when {
                    cbInfo == null -> {
                        IllegalStateException("Failed to resolve Dart callback for handle $handle")
                        worker.applicationContext
                        worker.i?.set(ListenableWorker.Result.failure())
                    }

                    worker.a.inputData
                        .getString("dev.fluttercommunity.workmanager.DART_TASK") == null -> {
                        IllegalStateException("Dart task is null")
                        worker.applicationContext
                        worker.i?.set(ListenableWorker.Result.failure())
                    }

                    else -> {
                        // The task name comes from the worker config and may be null. The worker's
                        // input key-value map is copied into InputData before the Dart side
                        // starts.
                        val task = (input.config as WorkerConfig).callbackName as String?
                        InputData.setValues(worker.a.inputData.keyValueMap)
                        worker.c

                        val channelKey = ChannelHolder.key
                        worker.applicationContext

                        val d = worker.e
                        if (d != null) {
                            val messenger = d.executor.messenger
                            // The Flutter API is bound to the messenger of the same executor that
                            // runs the asset loader below.
                            worker.b = FlutterApi(messenger)

                            d.executor.run(
                                AssetLoader(
                                    worker.applicationContext.assets,
                                    task,
                                    cbInfo,
                                    5
                                )
                            )

                            val handler = worker.d
                            val timeoutRunnable = AudioRouteCallback(
                                handler,
                                Action(12, worker)
                            )
                            worker.f = timeoutRunnable
                            // The timeout is posted only if the flag moves from false to true, so
                            // this runnable object schedules it at most once, after 30 000
                            // milliseconds.
                            if ((timeoutRunnable.control as AtomicBoolean).compareAndSet(false, true)) {
                                handler.postDelayed(
                                    timeoutRunnable.task as TimeoutTask,
                                    30_000L
                                )
                            }
                        }
                    }
                }
            }

            // Observes the unique work with the given name. observeForever keeps the observer
            // active regardless of any lifecycle until it is removed, and LiveData requires this
            // call on the main thread.
            22 -> {
                val tag = payload as String
                val live = (target as WorkManager).getWorkInfosForUniqueWorkLiveData(tag)
                val observer = androidx.work.impl.model.a_2(tag, 29)
                live.observeForever(Z_2(1, observer))
            }

            else -> {
                // Covers every type not matched above. It looks up the runner by the input's key
                // and runs it with true. A key with no runner makes the non-null cast throw.
                val holder = target as ProcessorHolder
                val input = payload as ProcessorInput
                val proc = (holder.plugin.delegate as ProcessorState).registry.runners.get(input.key) as ProcessorRunner
                proc.run(true)
            }
        }
    }
}
