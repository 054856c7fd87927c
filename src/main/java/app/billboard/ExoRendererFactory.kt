/*
 * Supplies ExoPlayer with exactly two renderers, a MediaCodec video renderer and a MediaCodec
 * audio renderer. Both use the controller's context and the default codec selector. No text or
 * metadata renderer is created, so those outputs receive nothing.
 */
package app.billboard

import android.os.Handler
import androidx.media3.exoplayer.Renderer
import androidx.media3.exoplayer.RenderersFactory
import androidx.media3.exoplayer.audio.AudioRendererEventListener
import androidx.media3.exoplayer.audio.MediaCodecAudioRenderer
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector
import androidx.media3.exoplayer.metadata.MetadataOutput
import androidx.media3.exoplayer.text.TextOutput
import androidx.media3.exoplayer.video.MediaCodecVideoRenderer
import androidx.media3.exoplayer.video.VideoRendererEventListener

class ExoRendererFactory(val playerController: PlayerController) : RenderersFactory {
    override fun createRenderers(
        handle: Handler,
        video: VideoRendererEventListener,
        audio: AudioRendererEventListener,
        textOutput: TextOutput,
        metadataOutput: MetadataOutput,
    ): Array<Renderer> {
        // In the video renderer, 0L is the allowed joining time in milliseconds and the final 0 is
        // the dropped-frame count that triggers listener notification.
        return arrayOf(
            MediaCodecVideoRenderer(playerController.context, MediaCodecSelector.DEFAULT, 0L, handle, video, 0),
            MediaCodecAudioRenderer(playerController.context, MediaCodecSelector.DEFAULT, handle, audio),
        )
    }
}
