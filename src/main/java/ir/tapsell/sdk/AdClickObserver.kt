/*
 * Reward check of billboard ads (DispatchLambda kind 18): the ad-state notifier it listens on and
 * reports the reward through, and the registry of shown pages by ad id.
 */
package ir.tapsell.sdk

import app.billboard.BillboardEvents
import app.billboard.PageRegistry

class AdClickObserver(
    val adStateNotifier: BillboardEvents,
    val pages: PageRegistry,
) {
    val callbacks get() = adStateNotifier
}
