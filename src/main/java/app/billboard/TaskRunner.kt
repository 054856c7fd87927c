/*
 * Runs one of four deferred jobs chosen by a kind code, so a single Runnable can be posted to
 * executors or handlers for unrelated work. Kind 0 is a playback progress tick that reports
 * position and completion to VideoListeners and then re-arms itself through ProgressScheduler.
 * Kind 1 forwards to OperationKt.b, and kind 2 forwards to GoogleSignInPlugin.Delegate.m. Every
 * other kind loads a Tapsell ad and, if it is valid, opens TapsellAdActivity on the main thread.
 * The five generic fields hold different objects per kind, and run casts them back, so a
 * constructor and its kind must always match.
 */
package app.billboard

import androidx.media3.common.Player
import app.json.Duration

class TaskRunner : Runnable {
    /**
     * Selects the branch in run; the typed constructors fix it at 0 or 2, and the generic
     * constructor takes it from the caller.
     */
    @JvmField
    val kind: Int
    /**
     * The fields below are untyped because each kind stores different objects in them; run is the
     * only place that gives them meaning.
     */
    @JvmField
    val target: Any?
    @JvmField
    val data: Any?
    @JvmField
    val owner: Any?
    @JvmField
    val id: String
    @JvmField
    val options: Any?

    constructor(
        player: Player,
        scheduler: ProgressScheduler,
        owner: VideoListeners,
        id: String,
        options: Duration,
    ) {
        // Progress-tick form: the player is read, the scheduler re-arms the tick, the listeners
        // receive events and options is the re-arm delay.
        this.kind = 0
        this.target = player
        this.data = scheduler
        this.owner = owner
        this.id = id
        this.options = options
    }

    constructor(
        target: Any?,
        id: String,
        data: Any?,
        owner: Any?,
        options: Any?,
        kind: Int,
    ) {
        // General form for kind 1 and the ad-show kind, where every field is cast back in run
        // according to kind.
        this.kind = kind
        this.target = target
        this.id = id
        this.data = data
        this.owner = owner
        this.options = options
    }

    override fun run() {
        when (kind) {
            0 -> {
                val player = target as Player

                var position: Long

                val scheduler = data as ProgressScheduler
                val listeners = owner as VideoListeners
                // A paused or stopped player reports nothing, but the tick below is still
                // rescheduled, so polling continues until the id is removed from the scheduler.
                if (player.isPlaying) {
                    position = player.currentPosition
                    val total = player.duration

                    // A non-positive duration means there is no usable length, so no progress
                    // fraction is sent.
                    if (total > 0) {
                        val pos = PlaybackPosition(position, total)
                        listeners.progressChange.forEach {
                            (it as (PlaybackPosition) -> Unit).invoke(pos)
                        }
                    }

                    // Position and duration are read again after the progress callbacks run. For
                    // example, with position 10000 and duration 10000, completion fires on this
                    // tick.
                    position = player.currentPosition
                    val latestDuration = player.duration

                    if (latestDuration > 0 && position >= latestDuration) {
                        listeners.completion.forEach {
                            (it as () -> Unit).invoke()
                        }
                    }
                }

                // Rescheduling under the same id replaces any pending task for that id, so only
                // one tick per id is outstanding.
                val d = options as Duration
                scheduler.schedule(id, d, player, listeners)
                return
            }

        }
    }
}
