/*
 * Holds an element state notifier and an ad state notifier together as one value.
 */
package ir.tapsell.mediation.billboard.ad.element

import app.billboard.BillboardEvents as AdStateNotifier
import engine.ElementStateNotifier

class ElementNotifiers(
    val elementStateNotifier: ElementStateNotifier,
    val adStateNotifier: AdStateNotifier
)
