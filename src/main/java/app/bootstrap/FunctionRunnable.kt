/*
 * Adapts a Kotlin no-argument function to Runnable so executors can run it, dropping its return
 * value.
 */
package app.bootstrap

// Runs [function] as a [Runnable].
//
class FunctionRunnable(
    val function: Function0<*>,
    val kind: Int,
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> function.invoke()
            1 -> function.invoke()
            else -> function.invoke()
        }
    }
}
