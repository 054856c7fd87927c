// Branches of ResultHandler.kt that belong to other libraries or products, moved here unchanged (out of the build).
import androidx.room.H_2
import app.activity.ActivityOutcome
import app.actor.MessageActor
import app.billing.BillingCommunicator
import app.billing.callback.BillingCallback
import app.billing.callback.PurchaseCallbackInitializer
import app.billing.connection.BillingConnection
import app.billing.connection.BillingQuery
import app.billing.connection.ConnectionState
import app.billing.error.InvalidSignatureException
import app.billing.purchase.ConnectionHolder
import app.billing.purchase.PurchaseCallback
import app.billing.security.EnabledSecurityCheck
import app.callback.ErrorCallback
import app.channel.ChannelFailure
import app.deferred.FailedResult
import app.message.ActorMessage
import app.message.UpdateMessage
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.security.SignatureException
import java.security.spec.InvalidKeySpecException
import java.util.concurrent.CancellationException

            /**
             * Branch 10 runs when the actor finishes: the completion callback gets the error,
             * possibly null, first, and then the queue is closed with that error and drained.
             */
            10 -> {
                val error = it as Throwable?
                (owner as CompletionCallback).invoke(error)
                val actor = argument as MessageActor
                actor.messageQueue.close(false, error)
                // Fail every message still queued after the actor completed.
                while (true) {
                    // A ChannelFailure is treated like an empty result, so the elvis break below
                    // ends the loop once tryReceive has nothing to give.
                    var received = actor.messageQueue.tryReceive()
                    if (received is ChannelFailure) {
                        received = null
                    }
                    val message = (received ?: break) as ActorMessage
                    // Only UpdateMessage entries are completed; other messages are just taken off
                    // the queue. A null error is replaced by a CancellationException, so an ack
                    // never completes with a null cause.
                    if (message is UpdateMessage) {
                        val cause = error
                            ?: CancellationException("DataStore scope was cancelled before updateData could complete")
                        message.ack.complete(FailedResult(false, cause))
                    }
                }
            }
            14 -> (it as BillingCommunicator).request(owner as String, argument as BillingCallback)
            /**
             * Branch 15 turns an activity outcome into one purchase callback: result code -1 goes
             * through the checks below, 0 calls onCanceled, and any other code, such as 1, fails
             * with 'Result code is not valid'.
             */
            15 -> {
                val result = it as ActivityOutcome
                val connection = owner as BillingConnection
                val initializer = argument as PurchaseCallbackInitializer
                // Every path calls this once, so each outcome gets a fresh PurchaseCallback that
                // the initializer configures before one of its handlers runs.
                fun newCallback(): PurchaseCallback =
                    PurchaseCallback().also { callback -> initializer.invoke(callback) }
                when (result.resultCode) {
                    -1 -> {
                        val securityCheck = connection.config.securityCheck
                        val data = result.data
                        // A null intent or null extras makes this comparison false, which leads to
                        // 'Response code is not valid'.
                        if (data?.extras?.get("RESPONSE_CODE") == 0) {
                            val purchaseData = data?.getStringExtra("INAPP_PURCHASE_DATA")
                            val signature = data?.getStringExtra("INAPP_DATA_SIGNATURE")
                            // Both extras are required; if either is null the purchase fails with
                            // 'Received data is not valid'.
                            if (purchaseData != null && signature != null) {
                                // With an EnabledSecurityCheck, H_2.e runs only after H_2.f
                                // returns true for the public key, data and signature, and false
                                // gives InvalidSignatureException; any other security check goes
                                // straight to H_2.e.
                                if (securityCheck is EnabledSecurityCheck) {
                                    try {
                                        if (H_2.f(securityCheck.publicKey, purchaseData, signature)) {
                                            val purchase = H_2.e(purchaseData, signature)
                                            newCallback().onSuccess.invoke(purchase)
                                        } else {
                                            val failure = InvalidSignatureException()
                                            newCallback().onFailure.invoke(failure)
                                        }
                                    } catch (e: NoSuchAlgorithmException) {
                                        newCallback().onFailure.invoke(e)
                                    } catch (e: InvalidKeySpecException) {
                                        newCallback().onFailure.invoke(e)
                                    } catch (e: InvalidKeyException) {
                                        newCallback().onFailure.invoke(e)
                                    } catch (e: SignatureException) {
                                        newCallback().onFailure.invoke(e)
                                    } catch (e: IllegalArgumentException) {
                                        newCallback().onFailure.invoke(e)
                                    }
                                } else {
                                    val purchase = H_2.e(purchaseData, signature)
                                    newCallback().onSuccess.invoke(purchase)
                                }
                            } else {
                                newCallback().onFailure.invoke(IllegalStateException("Received data is not valid"))
                            }
                        } else {
                            newCallback().onFailure.invoke(IllegalStateException("Response code is not valid"))
                        }
                    }
                    0 -> newCallback().onCanceled.invoke()
                    else -> newCallback().onFailure.invoke(IllegalStateException("Result code is not valid"))
                }
            }
            /**
             * Branch 16 forwards the query and its result function to the communicator.
             */
            16 -> {
                @Suppress("UNCHECKED_CAST")
                val callback = argument as (Any?) -> Unit
                (it as BillingCommunicator).query(owner as BillingQuery, callback)
            }
            else -> {
                // The state is set to FAILED before the error callback runs, so that callback
                // already sees the failed connection.
                val error = it as Throwable
                (owner as ConnectionHolder).state = ConnectionState.FAILED
                (argument as ErrorCallback).invoke(error)
            }
