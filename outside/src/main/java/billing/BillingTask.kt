/*
 * Runs one of several billing and dispatch jobs on whichever thread executes it, choosing the job
 * by a kind fixed at construction and reading its inputs from three untyped slots. Kinds 2 and 3
 * query the billing service, check the returned bundle's response code and expected key, and post
 * either a parsed result or an error action to the request's config. Outcomes reach callers only
 * through those posted objects, never through return values. Kind 1 hands a producer's value to a
 * listener through a Handler, and the remaining kinds attach a registry, log a value or fire an
 * event.
 */
package billing

import app.actions.Launcher
import android.os.Bundle
import android.os.Handler
import android.os.RemoteException
import app.billboard.ActionLambda
import app.billboard.MultiTask
import callbacks.ErrorCallback
import com.android.vending.billing.IInAppBillingService
import delivery.ResultDelivery
import errors.BillingError
import events.Event
import events.Listener
import features.BillingFeature
import hosts.HostHolder
import kotlin.jvm.internal.v_2
import listeners.SkuDetailsCallback
import logging.Logger2
import platform.PlatformUtils
import products.ProductType
import requests.AdHost
import results.BoolResultHolder
import sku.SkuAction
import tasks.ResultListener
import tasks.ResultProducer
import trial.ErrorAction

/**
 * Runnable whose work is selected by [taskKind]; the meaning of [first], [second] and [third]
 * depends on that kind.
 */
class BillingTask : Runnable {

    /**
     * Leaves all three slots null; kind 1 casts each of them, so first, second and third must be
     * assigned before run.
     */
    constructor() {
        taskKind = 1
    }

    /**
     * The parameter order differs from the field order: second comes before the kind, and first
     * comes last.
     */
    constructor(second: Any?, taskKind: Int, third: Any?, first: Any?) {
        this.taskKind = taskKind
        this.second = second
        this.third = third
        this.first = first
    }

    /**
     * For kind 0, the registry is attached to the callbacks, and then the launcher is told of
     * success.
     */
    constructor(adRegistry: AdRegistry, adCallbacks: AdCallbacks, launcher: Launcher) {
        this.first = adRegistry
        this.second = adCallbacks
        this.third = launcher
        taskKind = 0
    }

    @JvmField
    var first: Any? = null

    @JvmField
    var second: Any? = null

    @JvmField
    var third: Any? = null

    /**
     * Fixed at construction; run reads it once to pick a branch, and any value outside 0 to 4
     * falls to the event branch.
     */
    @JvmField
    val taskKind: Int

    override fun run() {
        when (taskKind) {
            0 -> {
                // Only the attach runs under the shared lock; the launcher is notified after the
                // lock is released.
                synchronized(AdRegistry.lock) {
                    AdRegistry.attach(first as AdRegistry, second as AdCallbacks)
                }
                (third as Launcher).success(null)
            }
            1 -> {
                // Stays null when the producer throws, so the listener still receives a delivery,
                // with a null result.
                var result: Any? = null
                try {
                    result = (second as ResultProducer).call()
                } catch (e: Exception) {
                    // Silently handle exception
                }
                // The delivery is posted rather than called, so the listener runs on the Handler's
                // thread, not on the thread running this task.
                val resultHandler = ResultDelivery(third as ResultListener, 8, result)
                (first as Handler).post(resultHandler)
            }
            2 -> {
                val serviceRef = second as IInAppBillingService
                var isTrialFeaturesEnabled = false
                try {
                    // A missing config reads as disabled. A RemoteException here posts kind 28
                    // with the exception to the trial request's config and ends the task.
                    isTrialFeaturesEnabled = (serviceRef.featureConfig?.getBoolean(
                        BillingFeature.CHECK_TRIAL_SUBSCRIPTION.key, false
                    ) ?: false)
                } catch (e: RemoteException) {
                    (third as HostHolder).trialSubscriptionRequest.config.post(
                        ActionLambda(first, 28, e)
                    )
                    return
                }

                val billingConfig = (third as HostHolder).trialSubscriptionRequest
                val callback = (first as v_2).b as ErrorCallback

                try {
                    if (!isTrialFeaturesEnabled) {
                        // When the feature is off, the holder goes to callback first, and then
                        // holder.callback receives BillingError(2), so holder.callback is read
                        // only after callback has had the holder.
                        BoolResultHolder().also { holder ->
                            callback.invoke(holder)
                            holder.callback.invoke(BillingError(2))
                        }
                        return
                    }

                    // A null bundle ends the task without posting anything.
                    val bundle = serviceRef.checkTrialSubscription(
                        billingConfig.activity.packageName
                    ) ?: return

                    // Example: a RESPONSE_CODE of 0 keeps the bundle; any other value, or no
                    // value, posts ErrorAction with code 1 and returns.
                    val bundleWithResultCode = if (bundle.get("RESPONSE_CODE") == 0)
                        bundle
                    else {
                        billingConfig.config.post(
                            ErrorAction(callback, 1)
                        )
                        null
                    } ?: return

                    // A successful bundle that lacks the trial data key posts ErrorAction with
                    // code 0 instead.
                    val trialData = if (bundleWithResultCode.containsKey("CHECK_TRIAL_SUBSCRIPTION_DATA")) {
                        bundleWithResultCode
                    } else {
                        billingConfig.config.post(
                            ErrorAction(callback, 0)
                        )
                        null
                    } ?: return

                    // If parsing yields null, nothing is posted; otherwise the parsed data, first
                    // and the service are posted together as kind 10.
                    ir.tapsell.sdk.e_2.c(trialData)?.let { parsedData ->
                        billingConfig.config.post(
                            MultiTask(parsedData, 10, first, serviceRef)
                        )
                    }
                } catch (e: RemoteException) {
                    // A RemoteException from the check or any later call is reported the same way
                    // as a failure while reading the config.
                    billingConfig.config.post(
                        ActionLambda(first, 28, e)
                    )
                }
            }
            3 -> {
                val serviceRef = second as IInAppBillingService
                try {
                    @Suppress("UNCHECKED_CAST")
                    val skuParams = Bundle().apply {
                        // The item ids are copied into a new ArrayList because putStringArrayList
                        // takes an ArrayList.
                        putStringArrayList(
                            "ITEM_ID_LIST",
                            ArrayList(
                                (first as AdHost).itemIds as List<String>
                            )
                        )
                    }
                    val skuDetails = serviceRef.getSkuDetails(
                        3,
                        (third as HostHolder).skuDetailsRequest.activity.packageName,
                        ((first as AdHost).productType as ProductType).type,
                        skuParams
                    ) ?: return

                    // This is the same gate as the trial path: a non-zero or missing code posts
                    // SkuAction with code 1 to first's callback and stops.
                    val bundleWithResultCode = if (skuDetails.get("RESPONSE_CODE") == 0)
                        skuDetails
                    else {
                        (third as HostHolder).skuDetailsRequest.config.post(
                            SkuAction(
                                (first as AdHost).callback as SkuDetailsCallback, 1
                            )
                        )
                        null
                    } ?: return

                    // A bundle with a valid code but no DETAILS_LIST key posts SkuAction with code
                    // 0.
                    val detailsBundle = if (bundleWithResultCode.containsKey("DETAILS_LIST"))
                        bundleWithResultCode
                    else {
                        (third as HostHolder).skuDetailsRequest.config.post(
                            SkuAction(
                                (first as AdHost).callback as SkuDetailsCallback, 0
                            )
                        )
                        null
                    } ?: return

                    // Parsed details are posted as kind 9, and nothing is posted when parsing
                    // returns null. A RemoteException anywhere above posts kind 27 instead.
                    PlatformUtils.parseDetailsList(detailsBundle)?.let { parsedData ->
                        (third as HostHolder).skuDetailsRequest.config.post(
                            MultiTask(
                                parsedData, 9, first, serviceRef
                            )
                        )
                    }
                } catch (e: RemoteException) {
                    (third as HostHolder).skuDetailsRequest.config.post(
                        ActionLambda(
                            first, 27, e
                        )
                    )
                }
            }
            4 -> {
                val skuDetails = first
                (second as Logger2).log(third, skuDetails)
            }
            else -> {
                // Any kind not matched above, including negative values, dispatches third as the
                // event with first as its payload.
                val response = first
                (second as Listener).onEvent(third as Event, response)
            }
        }
    }

}
