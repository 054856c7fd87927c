/*
 * Turns a video playback-position trigger into a player listener or a timed player message. A
 * routing instance (any kind except 0) checks the trigger type and posts the matching registration
 * through AsyncRunner. Complete, half, quarter and three-quarter triggers become a
 * ListenerRegistration with kinds 0, 1, 2 and 3. A Start trigger posts a kind-0 copy of this
 * class, which schedules the callback. A trigger that matches no branch registers nothing.
 */
package app.billboard

import app.billboard.trigger.TriggerCallback
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime.VideoRelative.PlaybackPosition as VideoTrigger
import app.billboard.PositionTrigger as PositionCallback
import app.billboard.trigger.VideoTriggers
import app.bootstrap.AsyncRunner
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime

/**
 * Kind 0 registers [callback] at the start position of [trigger]; any other kind
 * posts the registration that matches the trigger type.
 */
internal class PlaybackPositionTrigger(
    private val callback: TriggerCallback,
    private val trigger: VideoTrigger,
    private val session: VideoBillboardAd,
    private val kind: Int
) : () -> Unit {
    override fun invoke() {
        // Kind 0 does the registration; every other kind only chooses what to post.
        when (kind) {
            0 -> {
                // The player is read when the posted task runs, not when it was created; if there
                // is none by then, the trigger is silently dropped.
                val player = session.player ?: return
                // The cast holds because the only kind-0 instance built here is created after an
                // is-Start check.
                val entry = PositionCallback((trigger as TriggerTime.VideoRelative.PlaybackPosition.Start).delay, callback)
                PlayerController.scheduleMessage(player.player, entry)
            }
            else -> when {
                trigger is TriggerTime.VideoRelative.PlaybackPosition.Complete ->
                    AsyncRunner.post(ListenerRegistration(session, callback, 0))
                trigger == VideoTriggers.AT_HALF ->
                    AsyncRunner.post(ListenerRegistration(session, callback, 1))
                trigger == VideoTriggers.AT_QUARTER ->
                    AsyncRunner.post(ListenerRegistration(session, callback, 2))
                trigger is TriggerTime.VideoRelative.PlaybackPosition.Start ->
                    AsyncRunner.post(PlaybackPositionTrigger(callback, trigger, session, 0))
                trigger == VideoTriggers.AT_THREE_QUARTERS ->
                    AsyncRunner.post(ListenerRegistration(session, callback, 3))
            }
        }
    }
}
