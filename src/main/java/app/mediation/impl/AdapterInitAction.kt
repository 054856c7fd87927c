/*
 * Waits in the mediator's lifecycle listeners (MultiTask kind 5) to ready one network's adapter:
 * builds the network's component from the core and mediator components. Nothing queues it in this
 * version; InitTask starts the enabled networks.
 */
package app.mediation.impl

import android.content.Context
import com.google.android.gms.internal.auth.o_2
import ir.tapsell.mediation.adnetwork.adapter.init.AdapterInitializer
import mediator.RewardedAdProvider

internal class AdapterInitAction(
    val mediator: RewardedAdProvider,
    val initializer: AdapterInitializer<*>,
    val context: Context
) : () -> Unit {
    override fun invoke() {
        initializer.buildComponent(o_2.c!!, mediator)
    }
}
