/*
 * The target of a player message planted at a playback position: runs the trigger's callback
 * when the player reaches that position.
 */
package app.shared

import androidx.media3.exoplayer.PlayerMessage
import app.billboard.PositionTrigger

class TriggerTarget(private val trigger: PositionTrigger, private val kind: Int) : PlayerMessage.Target {
    override fun handleMessage(messageType: Int, message: Any?) {
        trigger.callback()
    }
}
