/*
 * Wraps an ExoPlayer for billboard video. Construction builds the player, plants a position
 * message for every trigger and copies the quarter, half and three-quarter listeners into event lists. A
 * PlaybackListener built with this controller is attached at init. handleState maps the current
 * state onto a progress task in the lazily created PlayerSession: one state schedules
 * the task, one saves its remaining delay, one drops it.
 */
package app.billboard

import android.content.Context
import android.os.Looper
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import app.logging.AppLog
import app.shared.TriggerTarget
import app.util.Listeners
import java.util.ArrayList

class PlayerController(
    val context: Context,
    val listeners: VideoListeners,
    triggers: ArrayList<PositionTrigger>,
) {
    var volume: Float? = null
    var state: PlayerState = PlayerState.IDLE
    var quartersScheduled = false
    val halfEvents = Listeners()
    val quarterEvents = Listeners()
    val threeQuarterEvents = Listeners()
    /**
     * Triggers are planted while the player is built, so they exist before any playback starts.
     */
    val player: ExoPlayer = ExoPlayer.Builder(context)
        .setRenderersFactory(ExoRendererFactory(this))
        .setMediaSourceFactory(DefaultMediaSourceFactory(context))
        .build()
        .apply {
            for (trigger in triggers) {
                scheduleMessage(this, trigger)
            }
        }
    /**
     * The session is created on first access, which is the first handleState call that reaches a
     * scheduling branch.
     */
    val commandLazy: Lazy<PlayerSession> = lazy { PlayerSession(player, listeners) }

    val config get() = listeners

    init {
        player.addListener(PlaybackListener(this))
        for (it in listeners.half) {
            halfEvents.add(it)
        }
        for (it in listeners.quarter) {
            quarterEvents.add(it)
        }
        for (it in listeners.threeQuarter) {
            threeQuarterEvents.add(it)
        }
    }

    fun isCommandAvailable(command: PlayerCommand) = player.isCommandAvailable(command.ref)

    companion object {

        @JvmStatic
        fun handleState(controller: PlayerController) {
            when (controller.state) {
                // Starts the session's progress task with an interval derived from 500L.
                PlayerState.READY_PLAYING -> {
                    val session = controller.commandLazy.value
                    val scheduler = session.scheduler
                    val interval = com.google.android.gms.internal.auth.j.p(500L)
                    val sessionListeners = session.listeners
                    scheduler.schedule(session.id, interval, session.target, sessionListeners!!)
                }

                PlayerState.READY_PAUSED -> {
                    val session = controller.commandLazy.value
                    val scheduler = session.scheduler
                    val id = session.id
                    // Removing the task from both maps stops it. The remaining time is start plus
                    // delay minus now: start 1000, delay 500 and now 1300 keep 200 for later. With
                    // nothing scheduled, nothing is stored.
                    val task = scheduler.removeTask(id)
                    if (task != null) {
                        val remaining = task.triggerTime.plus(task.delay)
                            .minus(com.google.android.gms.internal.auth.j.s())
                        scheduler.pausedEntries[id] = PausedTask(task.todo, remaining)
                    }
                }

                PlayerState.ENDED -> {
                    val session = controller.commandLazy.value
                    val scheduler = session.scheduler
                    val id = session.id
                    // Drops the scheduled task and its runner without saving any remaining time.
                    val task = scheduler.removeTask(id)
                    if (task != null) {
                        return
                    }
                }

                else -> {
                    // Every other state only logs a warning with the state name.
                    AppLog.logger
                        .warn(
                            "Billboard", "Player", "update progress state called with an invalid state",
                            "State" to controller.state.name
                        )
                }
            }
        }

        @JvmStatic
        fun scheduleMessage(player: ExoPlayer, trigger: PositionTrigger) {
            // The message is delivered on the main looper at the trigger position and kept after
            // delivery, so it fires again whenever playback passes that position anew.
            player.createMessage(TriggerTarget(trigger, 1))
                .setLooper(Looper.getMainLooper())
                .setPosition(trigger.position.toMillis())
                .setDeleteAfterDelivery(false)
                .send()
        }
    }
}
