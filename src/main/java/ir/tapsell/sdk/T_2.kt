/*
 * Static holder of the SDK (R8 name). k is the mediator's request store: the mediator component's
 * one until another is set.
 */
package ir.tapsell.sdk

import adnetwork.state.RegistryProvider
import adnetwork.state.RequestStateStore
import app.bootstrap.ComponentRegistry2
import mediator.RewardedAdProvider

object T_2 {
    @JvmStatic var k: RequestStateStore? = null
        get() = field ?: (ComponentRegistry2.getComponent(RewardedAdProvider::class.java) as RegistryProvider?)?.requestStore
}
