/*
 * Fills a PurchaseParams with the stored type, SKUs and callback, then launches the purchase,
 * passing the same callback again as its own argument.
 */
package billing

import bridge.BillingCommunicator
import purchase.PurchaseParams

class PurchaseLauncher(
    private val purchaseType: Int,
    private val skus: List<*>,
    private val callback: (Any?) -> Unit
) : (BillingCommunicator) -> Unit {

    override fun invoke(billingCommunicator: BillingCommunicator) {
        val params = PurchaseParams()
        params.purchaseType = purchaseType
        params.skus = skus
        params.listener = callback
        billingCommunicator.launchPurchase(params, callback)
    }
}
