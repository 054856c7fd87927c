/*
 * The billboard's reward check (DispatchLambda kind 18, which also calls it RewardChecker): pages
 * is the page registry in which it looks up the shown ad, callbacks the ad-state notifier through
 * which it grants the reward.
 */
package ir.tapsell.sdk

import app.billboard.BillboardEvents
import app.billboard.PageRegistry

class AdClickObserver(val adStateNotifier: BillboardEvents, val pages: PageRegistry) {
    val callbacks: BillboardEvents get() = adStateNotifier
}
