/*
 * Packs up to three arguments and an integer kind into one Runnable, so a single class can be
 * posted for unrelated jobs. These include posting an ad-zone task, reporting download status over
 * a method channel, loading emoji font metadata, and forwarding future, media-event, WorkManager
 * and view-transition callbacks. run picks the branch by kind and casts each argument to the type
 * that branch needs, so the caller must pair them correctly or a ClassCastException is thrown.
 * Instances share no state.
 */
package app.tasks

import app.actions.FontConfigLoader
import app.bootstrap.AsyncRunner
import app.billboard.AdZone
import app.billboard.MultiTask
import app.tornebex.TapsellPluginUtils
import app.window.SentryConfig
import app.window.TransitionController
import emoji.EmojiConfig
import emoji.FontMetadataLoader
import emoji.LoadCallback
import emoji.MetadataLoader
import androidx.media3.common.Format
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.DecoderReuseEvaluation
import androidx.media3.exoplayer.audio.AudioRendererEventListener
import androidx.media3.exoplayer.drm.DrmSessionEventListener
import androidx.media3.exoplayer.source.MediaLoadData
import androidx.media3.exoplayer.source.MediaSourceEventListener
import androidx.media3.exoplayer.video.VideoRendererEventListener
import androidx.work.WorkerParameters
import androidx.work.impl.Processor
import androidx.work.impl.StartStopToken
import androidx.work.impl.WorkLauncherImpl
import androidx.work.impl.WorkerWrapper
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.google.android.gms.internal.auth.o_2
import com.google.common.util.concurrent.AsyncFunction
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.SettableFuture
import com.sakhtplus.app.MainActivity
import ir.tapsell.mediation.billboard.ad.callback.Callback
import ir.tapsell.mediation.billboard.ad.callback.a_2
import java.util.concurrent.ThreadPoolExecutor

class TaskRunnable(
    val firstArg: Any?,
    val kind: Int,
    val secondArg: Any?,
    val thirdArg: Any?
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val scheduler = firstArg as a_2
                // The three arguments are wrapped in a MultiTask of kind 1 and handed to
                // AsyncRunner.post rather than run inline.
                AsyncRunner.post(MultiTask(
                    scheduler,
                    1,
                    secondArg as AdZone,
                    thirdArg as Callback.Custom
                ))
            }

            1 -> {
                val service = (firstArg as MainActivity).channel
                // The channel may still be null, and in that case the status update is dropped
                // rather than kept for later.
                if (service != null) {
                    // The map carries state and progress as given, and either may be null. For
                    // example, state "downloading" with progress 40 sends both keys. The null last
                    // argument means no reply handler is attached.
                    service.invokeMethod("updateDownloadStatus", mapOf(
                        Pair("state", secondArg as String?),
                        Pair("progress", thirdArg as Int?)
                    ), null)
                }
            }

            2 -> {
                val host = firstArg as FontConfigLoader
                val callback = secondArg as TapsellPluginUtils
                val executor = thirdArg as ThreadPoolExecutor

                // Every failure reaches the catch below and is reported through callback.onFailed,
                // including the missing-provider case thrown just after.
                try {
                    val config: EmojiConfig? = o_2.m(host.context as Context)
                    if (config == null) {
                        throw RuntimeException("EmojiCompat font provider not available on this device.")
                    } else {
                        val loader = config.loader as FontMetadataLoader
                        // The executor is assigned under the loader's own lock, and before load is
                        // requested, so the assignment is ordered ahead of the load call.
                        synchronized(loader.lock) {
                            loader.executor = executor
                        }
                        (config.loader as MetadataLoader).load(LoadCallback(callback, executor))
                    }
                } catch (e: Throwable) {
                    callback.onFailed(e)
                    // After a failure the executor is shut down. On success this branch leaves it
                    // running for the LoadCallback that received it.
                    executor.shutdown()
                }
            }

            3 -> {
                // Branches 3 through 10 only cast their arguments and forward them to a static
                // helper. Every cast there is nullable, so a null argument passes through to the
                // helper instead of failing here.
                val future = secondArg as SettableFuture<*>?
                val fn = thirdArg as AsyncFunction<*, *>?
                Util.c(firstArg as ListenableFuture<*>?, future, fn)
            }

            4 -> {
                Util.a(firstArg as SettableFuture<*>?, secondArg as Runnable?, thirdArg)
            }

            5 -> {
                AudioRendererEventListener.EventDispatcher.g(
                    firstArg as AudioRendererEventListener.EventDispatcher?,
                    secondArg as Format?,
                    thirdArg as DecoderReuseEvaluation?
                )
            }

            6 -> {
                DrmSessionEventListener.EventDispatcher.e(
                    firstArg as DrmSessionEventListener.EventDispatcher?,
                    secondArg as DrmSessionEventListener?,
                    thirdArg as Exception?
                )
            }

            7 -> {
                MediaSourceEventListener.EventDispatcher.e(
                    firstArg as MediaSourceEventListener.EventDispatcher?,
                    secondArg as MediaSourceEventListener?,
                    thirdArg as MediaLoadData?
                )
            }

            8 -> {
                VideoRendererEventListener.EventDispatcher.h(
                    firstArg as VideoRendererEventListener.EventDispatcher?,
                    secondArg as Format?,
                    thirdArg as DecoderReuseEvaluation?
                )
            }

            9 -> {
                val wrapper = thirdArg as WorkerWrapper?
                Processor.c(firstArg as Processor?, secondArg as ListenableFuture<*>?, wrapper)
            }

            10 -> {
                val token = secondArg as StartStopToken?
                WorkLauncherImpl.a(firstArg as WorkLauncherImpl?, token, thirdArg as WorkerParameters.RuntimeExtras?)
            }

            else -> {
                // Besides kind 11, this branch also receives any unknown kind. It first ends the
                // view's transition on its parent, then tells the operation's TransitionController
                // that this config is complete.
                val container = firstArg as ViewGroup
                val config = thirdArg as SentryConfig
                container.endViewTransition(secondArg as View?)
                (config.operation.controller as TransitionController).complete(config)
            }
        }
    }
}
