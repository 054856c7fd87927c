// Library branches of app.tasks.TaskRunnable (kind 2 emoji2 font metadata, 3-4 Guava futures,
// 5-8 media3 dispatchers, 9-10 WorkManager internals, else fragment transition), moved here
// unchanged from pending/src/main/java/app/tasks/TaskRunnable.kt, which keeps kind 0 (billboard
// custom callback) and the host's kind 1 (download status to the Flutter side).
import app.actions.FontConfigLoader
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
import java.util.concurrent.ThreadPoolExecutor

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
