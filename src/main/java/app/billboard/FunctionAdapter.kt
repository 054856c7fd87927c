/*
 * A one-argument observer that runs a no-argument action, whatever value it is handed.
 */
package app.billboard

class FunctionAdapter(private val action: () -> Unit, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        action()
    }
}
