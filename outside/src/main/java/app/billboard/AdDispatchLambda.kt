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

// Kind 1's reply of the host app when the ad is already being shown (R8 inlined the host's show
// listener here); the SDK now tells the listener's onAdFailed, and the host answers Flutter there.
import app.actions.Launcher
import app.tasks2.AdCallback
import app.tasks2.SuccessRunnable
import com.sakhtplus.app.MainActivity

                    val flag = latch.flag as Ref.BooleanRef
                    if (!flag.element) {
                        flag.element = true
                        val refresher = SuccessRunnable(latch.launcher as Launcher, 1)
                        (latch.activity as MainActivity).runOnUiThread(refresher)
                    }
