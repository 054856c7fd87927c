/*
 * The player-message target of a position trigger: when the player reaches the message's
 * position it runs the trigger's callback.
 */
package app.shared

import androidx.media3.exoplayer.PlayerMessage
import app.billboard.PositionTrigger

class TriggerTarget(val trigger: PositionTrigger, val kind: Int) : PlayerMessage.Target {
    override fun handleMessage(messageType: Int, message: Any?) {
        trigger.callback()
    }
}
