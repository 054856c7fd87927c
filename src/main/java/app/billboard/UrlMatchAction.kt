/*
 * A callback of a loaded ad, filed in the ad-state notifier's per-ad list for its event: kind 1
 * for clicks (the list runs it with the ClickedAdInfo), kind 5 for failures (with the FailedAdInfo),
 * kind 2 for closures and kind 0 for impressions (the lists run it with no argument). The lists are already kept per ad id, so any
 * run of the list fires the action; tag is the callback's url, kept for the log.
 */
package app.billboard

import app.logging.AppLog

class UrlMatchAction(
    val tag: String,
    private val action: () -> Unit,
    val kind: Int
) : () -> Unit, (Any?) -> Unit {
    override fun invoke() {
        AppLog.trace("Billboard", "Callback", "Ad event reached its callback", "Url" to tag, "Kind" to kind)
        action()
    }

    override fun invoke(info: Any?) = invoke()
}
