/*
 * A relay filter over Boolean values: passes a value when the given function maps it to true.
 */
package app.events

class SessionEventListener(private val test: (Boolean) -> Boolean) : (Any?) -> Boolean {
    override fun invoke(value: Any?): Boolean = test(value as Boolean)
}
