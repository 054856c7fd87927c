package app.billboard

/**
 * Fires one of the player's listener sets, or for any other [kind] creates a
 * [PlayerSession] for the player.
 */
class ListenerRunner(
    private val player: PlayerController,
    private val kind: Int
) : () -> Any {
    override fun invoke(): Any {
        when (kind) {
            0 -> player.quarterEvents.dispatch()
            1 -> player.halfEvents.dispatch()
            2 -> player.threeQuarterEvents.dispatch()
            else -> return PlayerSession(player.player, player.listeners)
        }
        return Unit
    }
}
