/*
 * Plays a billboard video ad inside a PlayerView and maps the controller lifecycle (attach, show,
 * pause, hide, detach) onto the underlying media3 Player. Construction wires the ad into
 * process-wide registries: an ActionLambda is posted to AsyncRunner and a VideoAdCallback is
 * registered under adId. createView must run before attach, because attach reads the controller
 * back through getPlayer() and fails when none exists. attach sets the media item from url, then
 * prepares and starts it. show resumes a paused video and pause stops a playing one. hide stops
 * playback and detach releases the player.
 */
package app.billboard

import android.content.Context
import android.content.res.Configuration.ORIENTATION_LANDSCAPE
import android.view.View
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import app.click.ClickHandler
import app.common.CommonUtils
import app.bootstrap.AsyncRunner
import app.logging.AppLog
import ir.tapsell.mediation.billboard.ad.draw.Placeholder as PlaceholderSpec
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime as AnimationSpec
import ir.tapsell.mediation.billboard.ad.draw.animation.Animation
import app.billboard.BillboardEvents as ServiceContainer
import app.billboard.PageRegistry as AdRegistry
import app.billboard.PlayerCallback as VideoAdCallback
import app.billboard.VideoListeners as PlayerListener
import app.billboard.VisibilityAction as PlayerViewListener
import app.json.DeferredAction
import ir.tapsell.mediation.billboard.ad.draw.position.Position
import ir.tapsell.mediation.billboard.ad.draw.size.MediaSize
import ir.tapsell.mediation.billboard.ad.draw.size.Size
import ir.tapsell.mediation.billboard.ad.draw.visibility.Visibility
import ir.tapsell.mediation.core.internal.TapsellException
import ir.tapsell.sdk.applyAnimation
import java.util.ArrayList

class VideoBillboardAd(
    tag: String,
    adId: String,
    position: Position,
    appearTime: AnimationSpec,
    visibility: Visibility,
    disappearTime: AnimationSpec?,
    mandatory: Boolean,
    onClick: ClickHandler,
    appearAnimations: List<Animation>,
    val mediaSize: MediaSize,
    val url: String,
    val placeholder: PlaceholderSpec?,
    val shutterBackgroundColor: Int,
    val keepShutterOnVideoRender: Boolean,
    val keepContentOnPlayerReset: Boolean,
) : AdViewController(
    BillboardType.Video,
    tag,
    adId,
    mediaSize,
    position,
    visibility,
    appearTime,
    disappearTime,
    mandatory,
    onClick,
    appearAnimations
) {

    /**
     * Marked complete at the end of createView, only after the player, its display options and its
     * listeners have all been set up.
     */
    val deferredAction = DeferredAction()
    /**
     * Read from a static slot that the init block fills on the first construction, so every
     * instance after that shares the same tracker.
     */
    val adStateTracker: AdStateTracker

    init {
        // Shared instances are created on first use.
        if (android.support.v4.media.session.b_2.b == null) {
            // Each lazy slot in this block first creates the ServiceContainer if it is still null,
            // so all three objects are built on one container, whichever slot is reached first.
            if (com.google.android.gms.internal.auth.o_2.b == null) {
                com.google.android.gms.internal.auth.o_2.b = ServiceContainer()
            }
            val container = com.google.android.gms.internal.auth.o_2.b!!
            android.support.v4.media.session.b_2.b = AdStateTracker(container, 0)
        }
        adStateTracker = android.support.v4.media.session.b_2.b!!

        if (CommonUtils.adRegistry == null) {
            if (com.google.android.gms.internal.auth.o_2.b == null) {
                com.google.android.gms.internal.auth.o_2.b = ServiceContainer()
            }
            val container = com.google.android.gms.internal.auth.o_2.b!!
            CommonUtils.adRegistry = AdRegistry(container, 3)
        }
        val eventRegistry = CommonUtils.adRegistry!!

        if (com.google.android.gms.internal.auth.j.i == null) {
            if (com.google.android.gms.internal.auth.o_2.b == null) {
                com.google.android.gms.internal.auth.o_2.b = ServiceContainer()
            }
            val container = com.google.android.gms.internal.auth.o_2.b!!
            com.google.android.gms.internal.auth.j.i = AdRegistry(container, 2)
        }
        val stateRegistry = com.google.android.gms.internal.auth.j.i!!

        // The state registry work is posted to run asynchronously, while the callback registration
        // under adId below happens synchronously before the constructor returns.
        AsyncRunner.execute(ActionLambda(stateRegistry, 8, this))
        eventRegistry.observe(adId, VideoAdCallback(this, 0))
    }

    override fun resolveSize(): Size = mediaSize

    override fun createView(context: Context): View {
        // Every call builds a new PlayerView and a new PlayerController. The two VideoAdCallbacks,
        // with selectors 2 and 1, go into the last two listener lists of PlayerListener, and the
        // other seven lists start empty.
        val player = PlayerView(context)
        player.player = (
            PlayerController(
                context,
                PlayerListener(
                    ArrayList(),
                    ArrayList(),
                    ArrayList(),
                    ArrayList(),
                    ArrayList(),
                    ArrayList(),
                    ArrayList(),
                    arrayListOf(VideoAdCallback(this, 2)),
                    arrayListOf(VideoAdCallback(this, 1))
                ),
                ArrayList()
            )
        )

        player.keepContentOnPlayerReset = keepContentOnPlayerReset
        player.keepShutterOnVideoRender = keepShutterOnVideoRender
        player.setShutterBackgroundColor(shutterBackgroundColor)

        placeholder?.let {
            CommonUtils.applyPlaceholder(player, it)
        }

        // The controller is read back from the view, and a PlayerViewListener is added to its
        // listeners only when that value is non-null.
        player.player?.let { controller ->
            controller.config.firstFrameRender.add(PlayerViewListener(player, 1))
        }

        deferredAction.complete()
        return player
    }

    /**
     * Picks the resize mode from mediaSize for the current orientation. Landscape uses
     * land.scaleType, and any other value, portrait or undefined, uses port.scaleType. Nothing
     * changes when view is not a PlayerView, for example before createView.
     */
    override fun layout(context: Context, layoutParams: androidx.constraintlayout.widget.ConstraintSet) {
        val player = elementView

        if (player is PlayerView) {
            val orientation = context.resources.configuration.orientation
            val mode = if (orientation == ORIENTATION_LANDSCAPE) {
                mediaSize.land.scaleType
            } else
                mediaSize.port.scaleType
            player.setResizeMode(mode)
        }
    }

    /**
     * Each command is checked before use. If PREPARE is unavailable, no item is set. If PLAY_PAUSE
     * is unavailable, the video is prepared but not started. Both cases only log an error, and
     * callback still runs and the view is still displayed. Only a missing controller skips those
     * steps and calls fail instead.
     */
    override fun attach(context: Context, callback: ActionLambda) {
        getPlayer()?.let { player ->
            val prepare = PlayerCommand.PREPARE
            if (!player.isAvailable(prepare)) {
                AppLog.logger.error("Billboard", "Player",
                    "Play method was called with an invalid state; " +
                        "command $prepare not available.",
                    "State" to player.state.name)
            } else {
                val item = MediaItem.fromUri(url)
                val mediaPlayer: Player = player.mediaPlayer
                // setMediaItem replaces whatever playlist the player held, so a repeated attach
                // starts over with the same url.
                mediaPlayer.setMediaItem(item)
                mediaPlayer.prepare()
                val playPause = PlayerCommand.PLAY_PAUSE
                if (!player.isAvailable(playPause)) {
                    AppLog.logger.error("Billboard", "Player",
                        "Play method was called with an invalid state; " +
                            "command $playPause not available.",
                        "State" to player.state.name)
                } else {
                    mediaPlayer.play()
                }
            }
            callback()
            elementView?.let {
                it.applyAnimation(layoutParams)
            }
        } ?: onShowFailure(TapsellException("Player not created on appear call."))
    }

    /**
     * Resumes only from READY_PAUSED. Any other state, including already playing or idle, logs a
     * warning and leaves playback as it is. Setting playWhenReady continues from the current
     * position.
     */
    override fun show() {
        getPlayer()?.let { player ->
            val state = player.state
            if (state != PlayerState.READY_PAUSED) {
                AppLog.logger.warn("Billboard", "Player",
                    "Resume method was called with an invalid state",
                    "State" to state.name)
                return
            }
            val playPause = PlayerCommand.PLAY_PAUSE
            if (!player.isAvailable(playPause)) {
                AppLog.logger.error("Billboard", "Player",
                    "Resume method was called with an invalid state; " +
                        "command $playPause not available.",
                    "State" to player.state.name)
                return
            }
            player.mediaPlayer.playWhenReady = true
        }
    }

    override fun hide() {
        // stop() keeps the player instance, so it can be prepared again, unlike detach, which
        // releases it. Both do nothing when no controller exists.
        getPlayer()?.mediaPlayer?.stop()
    }

    override fun pause() {
        // A pause is applied only in READY_PLAYING. In every other state the call returns without
        // logging anything. Setting playWhenReady to false keeps the current position for a later
        // show.
        getPlayer()?.let { player ->
            val state = player.state
            // Pausing is only attempted while the video is playing.
            if (state == PlayerState.READY_PLAYING) {
                if (state != PlayerState.READY_PLAYING) {
                    AppLog.logger.warn("Billboard", "Player",
                        "Pause method was called with an invalid state",
                        "State" to state.name)
                    return
                }
                val playPause = PlayerCommand.PLAY_PAUSE
                if (!player.isAvailable(playPause)) {
                    AppLog.logger.error("Billboard", "Player",
                        "Pause method was called with an invalid state; " +
                            "command $playPause not available.",
                        "State" to player.state.name)
                    return
                }
                player.mediaPlayer.playWhenReady = false
            }
        }
    }

    override fun detach() {
        // Once released, the player cannot be reused; a new controller comes only from another
        // createView call.
        getPlayer()?.mediaPlayer?.release()
    }

    /**
     * Returns null while view is unset or is not a PlayerView. Because of this, the lifecycle
     * methods above do nothing, and attach calls fail, before createView has produced a view.
     */
    fun getPlayer(): PlayerController? {
        val player = elementView
        return if (player is PlayerView) {
            player.player
        } else null
    }
}
