/*
 * Holds a paused Runnable together with its remaining Duration.
 */
package app.billboard

import app.json.Duration

data class PausedTask(val todo: Runnable, val remainedTime: Duration)
