/*
 * Static holder of the SDK (the name is R8's): slots of the mediator's shared objects, each built
 * once by whoever needs it first, and D, which plays an element's appear animations. Slots are
 * added as the code needs them.
 */
package ir.tapsell.sdk

import adnetwork.state.RequestStateStore
import android.view.View
import app.data.MutableTriple
import ir.tapsell.mediation.billboard.ad.element.ElementNotifiers

object T_2 {
    /** The request store. */
    @JvmStatic var k: RequestStateStore? = null

    /** The consent courier: consent handler (first), core lifecycle (second), mediator lifecycle (third). */
    @JvmStatic var m: MutableTriple? = null

    /** The element and ad state notifiers the elements share. */
    @JvmStatic var g: ElementNotifiers? = null

    @JvmStatic fun D(view: View, animations: List<*>) = view.applyAnimation(animations)
}
