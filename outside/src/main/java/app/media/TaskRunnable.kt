// Foreign branches of app.media.TaskRunnable (kinds 0-3 Flutter record plugin, 4 ResourcesCompat
// font callback, 8-9 request queue of another library, 10 flutter_image_compress, 15-16 printing
// plugin, 17-25 media3, 26-28 WorkManager, else Guava RemovalListeners), moved here unchanged from
// pending/src/main/java/app/app/media/TaskRunnable.kt, which keeps the host's kinds 5, 6, 7, 11
// (Flutter replies) and the SDK's kinds 12-14.
import fonts.TypefaceCallback
import android.graphics.SurfaceTexture
import android.graphics.Typeface
import android.media.AudioTrack
import android.print.PrintJobInfo
import androidx.media3.common.SimpleBasePlayer
import androidx.media3.common.VideoSize
import androidx.media3.common.util.ConditionVariable
import androidx.media3.common.util.NetworkTypeObserver
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.audio.AudioRendererEventListener
import androidx.media3.exoplayer.audio.DefaultAudioSink
import androidx.media3.exoplayer.video.VideoRendererEventListener
import androidx.media3.exoplayer.video.spherical.SphericalGLSurfaceView
import androidx.room.J_2
import androidx.work.impl.StartStopToken
import androidx.work.impl.background.greedy.TimeLimiter
import androidx.work.impl.constraints.trackers.ConstraintTracker
import com.google.common.cache.RemovalListener
import com.google.common.cache.RemovalListeners
import com.google.common.cache.RemovalNotification
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.SettableFuture
import codec.EncoderFactory
import compress.CompressRequest
import debug.DebugFlags
import encoding.AudioEncoder
import events.ByteStreamListener
import exif.ExifReader
import formats.FormatRegistry
import holders.ListenerHolder
import printing.PrintHolder
import app.audio.RecorderState
import billing.PendingRequest
import billing.RequestQueue
import billing.RequestResult
import billing.TrackerState
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.util.concurrent.CountDownLatch

            0 -> { // Records audio and feeds the encoder until the session stops
                val session = target as RecordingSession
                val readySignal = payload as CountDownLatch
                var capture: AudioCapture? = null
                var audioEncoder: AudioEncoder? = null
                try {
                    // The factory returns a pair: the first element is the encoder, and the second
                    // is given to AudioCapture, so both are set up from the same factory result.
                    val configuredEncoderAndFormat = EncoderFactory.create(session.context, session)
                    val createdEncoder = configuredEncoderAndFormat.first
                    capture = AudioCapture(session.context, configuredEncoderAndFormat.second)
                    capture.recorder.startRecording()
                    // The encoder is assigned only after startRecording succeeds, so if recording
                    // fails to start, finish gets the capture but a null encoder.
                    audioEncoder = createdEncoder
                    createdEncoder.start()
                    session.capture = capture
                    session.markStarted()
                    // Releases the waiting thread once recording is live. The second countDown in
                    // finally releases it even when setup throws, and counting down a latch
                    // already at zero has no effect.
                    readySignal.countDown()
                    while (session.isActive()) {
                        // On a pause request the state is emitted and the thread blocks on
                        // resumeSignal. Continue then re-checks isActive, so a stop issued during
                        // the pause ends the loop instead of reading another chunk.
                        if (session.pauseRequest != null && session.pausing.get()) {
                            session.owner.stateEvents.emit(RecorderState.PAUSE)
                            session.resumeSignal.acquire()
                            continue
                        }
                        val recordingChunk = capture.read()
                        // Empty reads are skipped, so the encoder only receives chunks that hold
                        // data.
                        if (recordingChunk.isEmpty()) continue
                        createdEncoder.encode(recordingChunk)
                    }
                } catch (exception: Exception) {
                    // A failure in setup or in the loop goes to the owner and ends the loop, and
                    // the cleanup below still runs.
                    session.owner.onError(exception)
                } finally {
                    readySignal.countDown()
                    // Clears the session's reference first; finish gets the local capture and
                    // encoder, either of which is null if setup failed before it was created.
                    session.capture = null
                    session.finish(capture, audioEncoder)
                }
            }
            // A null listener skips the event; otherwise the payload bytes are forwarded
            // unchanged.
            1 -> {
                ((target as o_2).b as ByteStreamListener?)?.onEvent(payload as ByteArray)
            }
            2 -> {
                // Forwards the recorder state's id rather than the state itself, and only when a
                // listener is set.
                val listener = (target as ListenerHolder).first as ByteStreamListener?
                listener?.onEvent((payload as RecorderState).id)
            }
            3 -> {
                val listener = (target as ListenerHolder).first as ByteStreamListener?
                if (listener != null) {
                    val exception = payload as Exception
                    // Errors are sent with the code string "-1" and the exception's message, which
                    // may be null.
                    listener.onError("-1", exception.message, exception)
                }
            }
            4 -> {
                (target as TypefaceCallback).onTypefaceReady(payload as Typeface)
            }
            8 -> {
                val pendingRequest = target as PendingRequest
                val requestResult = payload as RequestResult
                // The result's own completion runnable runs first, then the result is stored, and
                // only then does onDelivered run, so onDelivered can read pendingRequest.result.
                requestResult.onComplete.run()
                pendingRequest.result = requestResult
                pendingRequest.onDelivered.run()
            }
            9 -> {
                val requestQueue = target as RequestQueue
                val pendingRequest2 = payload as PendingRequest
                synchronized(requestQueue) {
                    // Snapshots the requests that finished before this one, so the process calls
                    // below can change finished without disturbing the loop over the copy.
                    val finishedBefore = HashSet(requestQueue.finished)
                    requestQueue.running.remove(pendingRequest2)
                    requestQueue.finished.add(pendingRequest2)
                    val requestInfo = pendingRequest2.result?.info
                    // The key mapping is dropped when there is no info or its tracker is inactive;
                    // an active tracker keeps the request reachable by key.
                    if (requestInfo == null || !(requestInfo.b as TrackerState).isActive()) {
                        if (pendingRequest2.result?.key() != null) {
                            requestQueue.byKey.remove(pendingRequest2.result?.key())
                        }
                    }
                    // The request that just finished is processed first, then each earlier one,
                    // all while the queue's lock is held.
                    requestQueue.process(pendingRequest2)
                    for (request in finishedBefore) {
                        requestQueue.process(request)
                    }
                }
            }
            10 -> {
                val context = payload as Context
                val compressRequest = target as CompressRequest
                // The arguments arrive as a positional list in this order: bytes, width, height,
                // sample size, zoomAndFocus, rotate flag, format id, square flag and quality.
                val asList = compressRequest.call.arguments as List<*>
                val imageBytes = asList[0] as ByteArray
                val rawWidth = asList[1] as Int
                val rawHeight = asList[2] as Int
                val inSampleSize = asList[3] as Int
                val zoomAndFocus = asList[4] as Int
                val shouldRotate = asList[5] as Boolean
                val format = asList[6] as Int
                val isSquare = asList[7] as Boolean
                val quality = asList[8] as Int
                var rotation = 0
                if (shouldRotate) {
                    try {
                        rotation = ExifReader(ByteArrayInputStream(imageBytes)).rotationDegrees()
                    } catch (exception: Exception) {
                        // Unreadable EXIF data leaves the rotation at 0
                    }
                }
                // A quarter turn swaps the sides. A 4000 by 3000 image with rotation 90 is
                // compressed as width 3000 and height 4000, while 0 and 180 keep the raw sizes.
                val isRotated = rotation == 90 || rotation == 270
                val finalW = if (isRotated) rawHeight else rawWidth
                val finalH = if (isRotated) rawWidth else rawHeight
                // Looks up the handler by format id; an unknown id is logged and answered with
                // null.
                val selectedFormat = FormatRegistry.handlers.get(format)
                if (selectedFormat == null) {
                    com.google.android.gms.internal.auth.o_2.B("No support format.")
                    compressRequest.reply(null)
                } else {
                    // The EXIF rotation is added to zoomAndFocus without normalising, so 90 plus
                    // 270 passes 360 to compress.
                    val angle = zoomAndFocus + rotation
                    val baos = ByteArrayOutputStream()
                    try {
                        selectedFormat.compress(context, imageBytes, baos, finalW, finalH, inSampleSize, angle, isSquare, quality)
                        compressRequest.reply(baos.toByteArray())
                    } catch (exception3: Exception) {
                        // Any compression failure replies null, and the stack trace is printed
                        // only when DebugFlags.enabled is set.
                        if (DebugFlags.enabled) {
                            exception3.printStackTrace()
                        }
                        compressRequest.reply(null)
                    } finally {
                        // Closing happens after reply has already received its own array from
                        // toByteArray.
                        baos.close()
                    }
                }
            }
            15 -> { // Reports the print job once it has finished
                val printHolder = target as PrintHolder
                val printJob = printHolder.printJob
                // A missing print job counts as failed, so the listener still gets a report.
                val state = if (printJob == null) PrintJobInfo.STATE_FAILED else printJob.info.state
                val isCancelled = payload as BooleanArray
                val printerListener = printHolder.listener
                // Success is reported only for completed, and a message is sent only for failed.
                // Any other state reports nothing and leaves the flag unchanged.
                when (state) {
                    PrintJobInfo.STATE_COMPLETED -> {
                        printerListener.h(printHolder, true, null)
                        isCancelled[0] = false
                    }
                    PrintJobInfo.STATE_CANCELED -> {
                        printerListener.h(printHolder, false, null)
                        isCancelled[0] = false
                    }
                    PrintJobInfo.STATE_FAILED -> {
                        printerListener.h(printHolder, false, "Unable to print")
                        isCancelled[0] = false
                    }
                }
            }
            16 -> {
                val printHolder = target as PrintHolder
                // True only when a job exists and reports completion; a null job counts as not
                // completed.
                val isCompleted = printHolder.printJob?.isCompleted == true
                val message = (payload as Exception).message
                printHolder.listener.h(printHolder, isCompleted, message)
            }
            17 -> {
                // This branch, those through 28, and the fallback only cast both fields and pass
                // them to a static helper of the named class. Any kind outside 0 to 28, negative
                // ones included, lands in the fallback.
                SimpleBasePlayer.L(target as SimpleBasePlayer, payload as ListenableFuture<*>)
            }
            18 -> {
                NetworkTypeObserver.a(target as NetworkTypeObserver, payload as NetworkTypeObserver.Listener)
            }
            19 -> {
                Util.b(target as SettableFuture<*>, payload as ListenableFuture<*>)
            }
            20 -> {
                AudioRendererEventListener.EventDispatcher.j(target as AudioRendererEventListener.EventDispatcher, payload as String)
            }
            21 -> {
                val conditionVariable = payload as ConditionVariable
                DefaultAudioSink.a(target as AudioTrack, conditionVariable)
            }
            22 -> {
                VideoRendererEventListener.EventDispatcher.f(target as VideoRendererEventListener.EventDispatcher, payload as VideoSize)
            }
            23 -> {
                VideoRendererEventListener.EventDispatcher.b(target as VideoRendererEventListener.EventDispatcher, payload as Exception)
            }
            24 -> {
                VideoRendererEventListener.EventDispatcher.i(target as VideoRendererEventListener.EventDispatcher, payload as String)
            }
            25 -> {
                SphericalGLSurfaceView.b(target as SphericalGLSurfaceView, payload as SurfaceTexture)
            }
            26 -> { // Runs the command, then lets the executor schedule the next one
                val task = target as Runnable
                val serialExecutorImpl = payload as J_2
                try {
                    task.run()
                } finally {
                    // Because this is in finally, the executor is told to continue even when the
                    // task throws, and the exception still propagates afterwards.
                    serialExecutorImpl.a()
                }
            }
            27 -> {
                TimeLimiter.a(target as TimeLimiter, payload as StartStopToken)
            }
            28 -> {
                ConstraintTracker.a(target as List<*>, payload as ConstraintTracker<*>)
            }
            else -> {
                RemovalListeners.a(target as RemovalListener<*, *>, payload as RemovalNotification<*, *>)
            }

// Kinds 12 (the on-screen pause overlay of a billboard page) and 13 (an element displayed with the
// context of an o_2 helper) of app.media.TaskRunnable, moved here unchanged with the imports only
// they use: nothing posts these kinds, and they read a page layout helper (layoutHelper: context,
// an o_2 layout helper with u(view, elements), the overlay view) that exists nowhere.
import billboard.Billboard
import app.billboard.BillboardElement
import billboard.ElementState
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.e_2
import androidx.constraintlayout.widget.f_2
import ir.tapsell.sdk.o_2
import kotlin.math.roundToInt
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
