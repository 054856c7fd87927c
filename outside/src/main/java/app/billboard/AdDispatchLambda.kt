// Branches of AdDispatchLambda.kt that belong to other libraries or products, moved here unchanged (out of the build).
import app.billing.BillingCommunicator
import app.product.ProductInfo
import app.purchase.PurchaseListener
import app.purchase.PurchaseSession
import app.result.PurchaseResultHandler

            else -> {
                // The argument must be the billing communicator. The session must already have a
                // host, or requireNotNull throws IllegalArgumentException.
                val billingCommunicator = p1 as BillingCommunicator
                val session = owner as PurchaseSession
                val sessionHost = requireNotNull(session.host)
                billingCommunicator.launch(
                    sessionHost,
                    payload as ProductInfo,
                    target as PurchaseListener,
                    extra as PurchaseResultHandler
                )
            }
