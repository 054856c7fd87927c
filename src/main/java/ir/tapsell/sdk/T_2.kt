/*
 * Static holder of the SDK (the name is R8's): slots of the mediator's shared objects, each built
 * once by whoever needs it first. Slots are added as the code needs them.
 */
package ir.tapsell.sdk

import adnetwork.state.RequestStateStore
import app.data.MutableTriple

object T_2 {
    /** The request store. */
    @JvmStatic var k: RequestStateStore? = null

    /** The consent courier: consent handler (first), core lifecycle (second), mediator lifecycle (third). */
    @JvmStatic var m: MutableTriple? = null
}
