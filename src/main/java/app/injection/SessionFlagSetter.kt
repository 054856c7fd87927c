/*
 * Sets the listener's isActive flag: kind 0 sets it true and any other kind sets it false,
 * ignoring the string argument.
 */
package app.injection

class SessionFlagSetter(private val listener: AppLifecycleListener, private val kind: Int) :
    (String) -> Unit {
    override fun invoke(it: String) {
        when (kind) {
            0 -> listener.isActive = true
            else -> listener.isActive = false
        }
    }
}
