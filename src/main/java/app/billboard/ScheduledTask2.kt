/*
 * Pairs a Runnable with the trigger time and delay it was scheduled with; toString labels it
 * ScheduledTask.
 */
package app.billboard

import app.json.Duration

/**
 * A scheduled task with its trigger time and delay.
 */
data class ScheduledTask2(
    val todo: Runnable,
    val triggerTime: Duration,
    val delay: Duration,
) {
    override fun toString(): String =
        "ScheduledTask(todo=$todo, triggerTime=$triggerTime, delay=$delay)"
}
