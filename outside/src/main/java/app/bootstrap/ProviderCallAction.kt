/*
 * Function object that calls AdCallback.dispatch with the stored target and name when invoked, for
 * every kind.
 */
package app.bootstrap

import app.tasks2.AdCallback

// Runs `AdCallback.dispatch(target, name)`.
class ProviderCallAction(
    val target: AdCallback,
    val name: String,
    val kind: Int,
) : () -> Unit {

    override fun invoke() {
        when (kind) {
            0 -> AdCallback.dispatch(target, name)
            else -> AdCallback.dispatch(target, name)
        }
    }
}
