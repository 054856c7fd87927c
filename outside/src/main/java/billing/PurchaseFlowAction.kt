/*
 * Starts the purchase on a communicator passed in by runIfConnected, using the manager's clients
 * as they are at that moment; it throws IllegalArgumentException if disconnect has cleared them.
 */
package billing

import bridge.BillingCommunicator
import config.PurchaseOptions
import listeners.PurchaseUpdateListener

/**
 * Starts launching the purchase flow.
 */
class PurchaseFlowAction(
    private val manager: BillingManager,
    private val options: PurchaseOptions,
    private val purchaseType: Int,
    private val listener: PurchaseUpdateListener
) : (BillingCommunicator) -> Unit {

    override fun invoke(billingCommunicator: BillingCommunicator) {
        billingCommunicator.startPurchase(
            requireNotNull(manager.clients),
            options, purchaseType, listener
        )
    }
}
