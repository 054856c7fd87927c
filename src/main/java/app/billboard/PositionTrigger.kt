package app.billboard

import app.json.Duration

/**
 * Pairs a playback position, held as a Duration, with a no-argument callback.
 */
data class PositionTrigger(val position: Duration, val callback: () -> Any?)
