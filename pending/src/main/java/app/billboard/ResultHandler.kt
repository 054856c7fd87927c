package app.billboard

import android.content.Context
import android.widget.ImageView
import androidx.room.H_2
import app.activity.ActivityOutcome
import app.actor.MessageActor
import app.billboard.trigger.TriggerCallback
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
import app.bootstrap.StoredMap
import app.callback.ErrorCallback
import app.channel.ChannelFailure
import app.deferred.FailedResult
import app.log.AppLog
import app.message.ActorMessage
import app.message.UpdateMessage
import app.view.ViewUtils
import app.waterfall.WaterfallMapper
import ir.tapsell.mediation.ad.waterfall.Waterfall
import ir.tapsell.mediation.core.internal.TapsellException
import ir.tapsell.mediation.network.model.WaterfallResponse
import ir.tapsell.sdk.o_2
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.security.SignatureException
import java.security.spec.InvalidKeySpecException
import java.util.LinkedList
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref

/**
 * Shared single-argument callback; [kind] selects the behaviour and [owner] and
 * [argument] hold the values it works on.
 */
internal class ResultHandler(
    private val owner: Any?,
    private val kind: Int,
    private val argument: Any?
) : (Any?) -> Unit {
    override fun invoke(it: Any?) {
        when (kind) {
            0 -> (owner as WebAdView).handleClick(argument as Context)
            1 -> {
                val error = it as Throwable?
                if (error == null) {
                    ViewUtils.finishLoading((owner as Callback2).imageView as ImageView)
                } else {
                    (argument as ResultHandler).invoke(error)
                }
            }
            2 -> {
                val id = it as String
                if (id == owner as String?) {
                    (argument as TriggerCallback).invoke()
                }
            }
            3 -> {
                val id = it as String
                if (id == owner as String?) {
                    (argument as BillboardAction).invoke()
                }
            }
            4 -> {
                val id = it as String
                if (id == owner as String?) {
                    (argument as BillboardAction).invoke()
                }
            }
            5 -> {
                val id = it as String
                if (id == owner as String?) {
                    (argument as WebViewAction).invoke()
                }
            }
            6 -> {
                val ex = TapsellException("Element image could not be downloaded.")
                (owner as ImageElement).onElementError(ex)
                ViewUtils.finishLoading(argument as ImageView)
            }
            7 -> (owner as WebAdView).handleClick(argument as Context)
            8 -> (owner as BillboardAdView).handleClick(argument as Context)
            9 -> {
                val error = it as Throwable
                AppLog.logger.warn("Billboard", "Error trying to fetch new ads", error)
                val count = (owner as Ref.IntRef).element
                for (i in 1..count) {
                    val message = "Error trying to fetch new ads: ${error.message}"
                    val holder = argument as o_2
                    val zoneId = (holder.b as LinkedList<*>).poll() as String?
                    if (zoneId != null) {
                        (holder.c as o_2).r(zoneId, message)
                    }
                }
            }
            10 -> {
                val error = it as Throwable?
                (owner as CompletionCallback).invoke(error)
                val actor = argument as MessageActor
                actor.messageQueue.close(false, error)
                // Fail every message still queued after the actor completed.
                while (true) {
                    var received = actor.messageQueue.tryReceive()
                    if (received is ChannelFailure) {
                        received = null
                    }
                    val message = (received ?: break) as ActorMessage
                    if (message is UpdateMessage) {
                        val cause = error
                            ?: CancellationException("DataStore scope was cancelled before updateData could complete")
                        message.ack.complete(FailedResult(false, cause))
                    }
                }
            }
            11 -> {
                @Suppress("UNCHECKED_CAST")
                val response = it as Map<String, WaterfallResponse>
                val waterfalls = response.mapValues { entry ->
                    Waterfall(
                        entry.value.a,
                        entry.key,
                        entry.value.a(),
                        WaterfallMapper.mapAdNetworks(argument as WaterfallMapper, entry.value.b())
                    )
                }
                (owner as ResultHandler).invoke(waterfalls)
            }
            12 -> {
                @Suppress("UNCHECKED_CAST")
                val captured = it as Map<String, Waterfall>
                AppLog.logger.info(
                    "Mediator", "Waterfall", "Default waterfall was captured for all zones",
                    "ZoneCount" to captured.size
                )
                val stored = (owner as WaterfallRepository).defaultWaterfalls as StoredMap
                for (entry in captured.entries) {
                    if (!stored.containsKey(entry.key)) {
                        stored.put(entry.key, entry.value)
                    }
                }
                (argument as o_2).k()
            }
            13 -> {
                val error = it as Throwable
                AppLog.logger.error(
                    "Mediator", "Waterfall", "Error trying to fetch zoneId waterfall", error,
                    "zoneId" to (owner as String?)
                )
                ((argument as o_2).c as FetchFailureCallback).invoke()
            }
            14 -> (it as BillingCommunicator).request(owner as String, argument as BillingCallback)
            15 -> {
                val result = it as ActivityOutcome
                val connection = owner as BillingConnection
                val initializer = argument as PurchaseCallbackInitializer
                fun newCallback(): PurchaseCallback =
                    PurchaseCallback().also { callback -> initializer.invoke(callback) }
                when (result.resultCode) {
                    -1 -> {
                        val securityCheck = connection.config.securityCheck
                        val data = result.data
                        if (data?.extras?.get("RESPONSE_CODE") == 0) {
                            val purchaseData = data?.getStringExtra("INAPP_PURCHASE_DATA")
                            val signature = data?.getStringExtra("INAPP_DATA_SIGNATURE")
                            if (purchaseData != null && signature != null) {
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
            16 -> {
                @Suppress("UNCHECKED_CAST")
                val callback = argument as (Any?) -> Unit
                (it as BillingCommunicator).query(owner as BillingQuery, callback)
            }
            else -> {
                val error = it as Throwable
                (owner as ConnectionHolder).state = ConnectionState.FAILED
                (argument as ErrorCallback).invoke(error)
            }
        }
    }
}
