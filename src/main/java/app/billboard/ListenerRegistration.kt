package app.billboard

import app.billboard.trigger.TriggerCallback

/**
 * Adds [callback] to one of the player's listener sets; [kind] selects which one.
 */
internal class ListenerRegistration(
    private val session: VideoBillboardAd,
    private val callback: TriggerCallback,
    private val kind: Int
) : () -> Unit {
    override fun invoke() {
        val player = session.player ?: return
        when (kind) {
            0 -> player.listeners.completion.add(callback)
            1 -> player.halfEvents.add(callback)
            2 -> player.quarterEvents.add(callback)
            else -> player.threeQuarterEvents.add(callback)
        }
    }
}
