/*
 * A FrameLayout that shows a player's video on a SurfaceView placed inside an aspect-ratio frame,
 * with a shutter view in the same layout. Assigning player moves the one SurfaceView from the old
 * PlayerController to the new one. It also moves the first-frame and size-change listeners from
 * the old controller's config to the new one. It then re-evaluates the shutter and, when the
 * surface can be set, the aspect ratio. All assignments must happen on the main thread, and the
 * controller's player must use the main looper.
 */
package app.billboard

import android.content.Context
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.media3.common.C
import androidx.media3.common.VideoSize
import androidx.media3.common.util.Assertions
import ir.tapsell.mediation.billboard.R
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.AspectRatioFrameLayout.AspectRatioListener

class PlayerView(context: Context) : FrameLayout(context) {
    private val surfaceView: SurfaceView
    private val contentFrame: AspectRatioFrameLayout
    var player: PlayerController? = null
        set(playerController) {
            // checkState throws IllegalStateException when the setter runs off the main thread.
            Assertions.checkState(Looper.myLooper() == Looper.getMainLooper())
            // Null is accepted so the view can be detached; a non-null controller whose player
            // lives on another looper is rejected with IllegalArgumentException.
            Assertions.checkArgument(
                playerController == null ||
                        playerController.player.applicationLooper == Looper.getMainLooper()
            )
            // Reassigning the same controller returns early, so its listeners are never registered
            // twice.
            if (field === playerController) return
            // The same SurfaceView and callback objects are detached from the old controller and
            // attached to the new one, so add and remove always pair up.
            val oldSurfaceView = surfaceView
            val oldFirstFrameCallback = playerCallback
            // The old controller is unhooked before field changes, so its listeners stop reaching
            // this view.
            field?.apply {
                config.firstFrameRender.remove(oldFirstFrameCallback)
                config.sizeChange.remove(aspectRatioAction)
                if (isCommandAvailable(PlayerCommand.SET_VIDEO_SURFACE))
                    player.clearVideoSurfaceView(oldSurfaceView)
            }
            field = playerController
            // Runs after field is replaced, so it reads the new controller, or null.
            updateShutterVisibility()
            playerController?.apply {
                if (isCommandAvailable(PlayerCommand.SET_VIDEO_SURFACE)) {
                    player.setVideoSurfaceView(oldSurfaceView)
                    // The aspect ratio is recomputed only when the surface was handed over,
                    // because only then does the player render into this view.
                    updateAspectRatio()
                }
                config.firstFrameRender.add(oldFirstFrameCallback)
                config.sizeChange.add(aspectRatioAction)
            }
        }

    /**
     * Registered with the controller's sizeChange listeners by the player setter and removed again
     * on detach.
     */
    val aspectRatioAction = DispatchLambda(this, 16)
    val playerCallback: () -> Unit = VisibilityAction(this, 0)
    protected val shutter: View
    var keepContentOnPlayerReset = false
        set(keepContentOnReset) {
            // Setting the same value again skips the shutter re-evaluation.
            if (field == keepContentOnReset) return
            field = keepContentOnReset
            updateShutterVisibility()
        }
    var keepShutterOnVideoRender = false

    companion object {
        const val defaultValue = 0
    }

    init {
        surfaceView = SurfaceView(context).apply {
            setOnClickListener(IndexClickListener(0))
            isClickable = false
            // The surface fills the content frame, centred.
            layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER)
        }
        // The content frame and shutter come from this inflated layout, so the findViewById calls
        // below depend on this running first.
        LayoutInflater.from(context).inflate(R.layout.player_view, this)
        descendantFocusability = FOCUS_AFTER_DESCENDANTS
        isClickable = true
        keepScreenOn = true

        contentFrame =
            findViewById<AspectRatioFrameLayout>(R.id.billboard_player_content_frame)!!.apply {
                setResizeMode(SizeMode.FIT.ordinal)
                // Index 0 puts the surface beneath any other children of the content frame.
                addView(surfaceView, 0)
            }
        shutter = findViewById<View>(R.id.billboard_player_shutter)!!
    }

    fun updateAspectRatio() {

        // With no player, VideoSize.UNKNOWN has zero width and height, which the branch below
        // turns into 0f.
        val videoSize = player?.player?.videoSize ?: VideoSize.UNKNOWN

        val videoSizeWidth: Int = videoSize.width
        val videoSizeHeight: Int = videoSize.height

        // Multiplying by pixelWidthHeightRatio handles non-square pixels, e.g. 1440x1080 with
        // ratio 1.333 gives about 1.777, the same as 1920x1080 with ratio 1.0.
        val aspectRatio =
            if (videoSizeHeight == 0 || videoSizeWidth == 0) {
                0f
            } else {
                videoSizeWidth * videoSize.pixelWidthHeightRatio /
                        videoSizeHeight
            }
        contentFrame.setAspectRatio(aspectRatio)
    }

    fun updateShutterVisibility() {
        val player = player
        // The shutter may be shown only for a player that exposes tracks, has at least one, has no
        // selected video track and is not told to keep content on reset; audio-only playback is
        // one such case.
        val canShow =
            if (player == null || !player.isCommandAvailable(PlayerCommand.GET_TRACKS)) {
                false
            } else {
                !player.player.currentTracks.isEmpty && !keepContentOnPlayerReset &&
                        !player.player.currentTracks.isTypeSelected(C.TRACK_TYPE_VIDEO)
            }

        // When canShow is false the shutter keeps whatever visibility it already has.
        if (canShow) shutter.visibility = View.VISIBLE
    }

    /**
     * These setters pass straight through to the content frame and the shutter.
     */
    fun setAspectRatioListener(listener: AspectRatioListener?) {
        contentFrame.setAspectRatioListener(listener)
    }

    fun setResizeMode(mode: SizeMode) {
        // SizeMode lists the resize modes in the order of their AspectRatioFrameLayout values.
        contentFrame.setResizeMode(mode.ordinal)
    }

    // What the first-frame action reads: keep the shutter over the video, or hide it.
    val keepOnTop get() = keepShutterOnVideoRender
    val contentView get() = shutter
    val overlayView get() = shutter

    fun setShutterBackgroundColor(color: Int) {
        shutter.setBackgroundColor(color)
    }
}
