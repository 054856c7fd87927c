// Branches of DispatchingLambda.kt that belong to other libraries or products, moved here unchanged (out of the build).
import app.billing.BillingHandler
import app.billingclient.BillingCallback
import app.billingclient.BillingCommunicator
import app.purchase.BillingService
import app.callback.CallbackScope

            9 -> {
                val value = argument as Boolean
                ((owner as BillingHandler).pending as LinkedHashMap<String, *>).remove(callback as String)
                (extra as Function1<Boolean, Unit>).invoke(value)
                return Unit
            }
            10 -> {
                // Runs once a BillingCommunicator is available. It executes a BillingHandler built
                // for the given products, and the same listener is passed both into the handler
                // and as the second argument of execute.
                val communicator = argument as BillingCommunicator
                val products = callback as List<*>
                val listener = extra as Function1<Any?, Unit>
                val service = owner as BillingService
                communicator.execute(BillingHandler(service, products, listener), listener)
                return Unit
            }
            else -> {
                val scope = argument as CallbackScope
                // Both callbacks wrap this same object and differ only in their selectors, 0 for
                // success and 1 for failure.
                scope.onSuccess = BillingCallback(this, 0)
                scope.onFailure = BillingCallback(this, 1)
                return Unit
            }
