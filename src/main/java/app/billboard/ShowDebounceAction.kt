/*
 * The subscriber of a placement's show subject (kind 9): when the debounced signal fires, the
 * placement's subject leaves the show manager, so the next show makes a new one, and the show runs.
 */
package app.billboard

import app.show.ShowManager

internal class ShowDebounceAction(
    val owner: Any?,
    val kind: Int,
    val key: Any?,
    val action: Any?
) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?) {
        (owner as ShowManager).data.remove(key as String)
        (action as Function1<Any?, Unit>).invoke(value)
    }
}
