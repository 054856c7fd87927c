/*
 * Serves as the base for request and show handlers that keep all their working data in two untyped
 * slots, state and holder, whose meaning depends on the subclass. On the request path,
 * RequestErrorHandler receives onRequestSucceeded and onRequestFailed, which move this network's
 * waterfall entry to filled, discarded or failed and emit fill, late-response and result events on
 * the store. On the show path, reportImpressionFailed expects the fill info and the report store.
 */
package adnetwork.state

import ir.tapsell.mediation.ad.AdFillInfo
import ir.tapsell.mediation.ad.request.state.InvalidRequestStateError
import ir.tapsell.mediation.network.model.PrivacySettings
import ir.tapsell.mediation.report.Report
import ir.tapsell.mediation.time.DeviceTimeInfo
import app.logging.AppLog as Logging
import app.mediation2.AdEventListener as RequestCallback
import app.bootstrap.AsyncRunner as TaskRunner
import app.privacy.ConsentState as PrivacyState
import app.mediation.ImpressionReporter as AdShowHandler
import app.json.RandomIds as IdGenerator
import adnetwork.state.FailedResponse as FailedState
import adnetwork.state.FilledResponse as FilledState
import adnetwork.state.LateFilledResponse as DiscardedFillState
import adnetwork.state.RefillInfo as LateResponse

abstract class AbstractRequestHandler : RequestCallback {
    /**
     * Each method casts these slots to the types it needs, so it must only be called on an
     * instance whose slots were set up for that role.
     */
    var state: Any? = null
    var holder: Any? = null

    constructor(variant: Int)

    /**
     * Builds a failed-impression report from the fill info in state, the device time info, the
     * current PrivacyState consent values and a new IdGenerator id, then hands it to the report
     * store. The report is recorded whether or not a listener exists.
     */
    fun reportImpressionFailed(message: String) {
        val reportStore = holder as ir.tapsell.mediation.report.AdReportStore
        val fillInfo = state as AdFillInfo
        val sessionId = ir.tapsell.mediation.core.ConfigReads.configId(reportStore.tapsellConfig)
        val timeInfo: DeviceTimeInfo = reportStore.deviceTimeProvider.currentTimeInfo()
        val privacySettings = PrivacySettings(PrivacyState.consentStatus, PrivacyState.consentFlag, PrivacyState.consentString)
        val now = com.google.android.gms.internal.auth.j.s()
        val reportId = IdGenerator.newId()
        reportStore.addReport(
            Report.Impression.Failed(
                fillInfo.requestId, fillInfo.waterfallId, fillInfo.zoneId, sessionId, fillInfo.connectionType, fillInfo.adNetwork, fillInfo.subNetwork, fillInfo.requestResponseLatency,
                timeInfo, message, privacySettings, now, reportId
            )
        )
        // Requires this instance to be an AdShowHandler. The listener is notified later through
        // TaskRunner.post rather than inline, and a null listener only skips the notification.
        val listener = (this as AdShowHandler).listener
        if (listener != null) {
            TaskRunner.post { listener.onAdFailed(message) }
        }
    }

    /**
     * Ids in the state list are ignored entirely. Otherwise the subclass handles the error first,
     * and only after that is the id removed from the holder list.
     */
    override fun onRequestFailed(id: String, errorMessage: String) {
        if ((state as ArrayList<String>).contains(id)) {
            return
        }
        onRequestError(id, errorMessage)
        (holder as ArrayList<String>).remove(id)
    }

    override fun onRequestSucceeded(id: String) {
        if ((state as ArrayList<String>).contains(id)) {
            return
        }
        // Requires this instance to be a RequestErrorHandler. If there is no waterfall for the id,
        // or the waterfall has no entry for this network, the method goes straight to removing the
        // id from the holder list.
        val handler = this as RequestErrorHandler
        val registry = handler.mediator.requestStateHolder
        val adNetwork = handler.requestInfo.adNetwork
        val options = handler.adConfig.options
        val store = registry.store
        val waterfall = store.waterfalls[id]
        if (waterfall != null) {
            val item = waterfall.findWaterfallItem(adNetwork)
            if (item != null) {
                val itemState = item.state
                // A success on an empty, discarded or failed entry is only logged and changes no
                // state.
                if (itemState is EmptyResponse || itemState is DiscardedFillState) {
                    Logging.logger.error(
                        "Mediator", "Request",
                        "Request success was triggered for an adNetwork with an invalid status",
                        "Id" to id, "AdNetwork" to adNetwork, "State" to itemState::class.simpleName
                    )
                } else if (itemState is FailedState) {
                    Logging.logger.warn(
                        "Mediator", "Request",
                        "Request success was triggered for an adNetwork with 'FAILED' status",
                        "Id" to id, "AdNetwork" to adNetwork
                    )
                } else {
                    val staticInfos = store.staticInfos
                    if (itemState is FilledState) {
                        // The network has already filled, so the success is emitted as a late
                        // response with the success flag true. A missing static info throws
                        // InvalidRequestStateError.
                        val staticInfo = staticInfos[id]
                            ?: throw InvalidRequestStateError("No request info was found for the provided id")
                        val lateResponse = LateResponse(id, staticInfo.zoneId, adNetwork, null, true, staticInfo.connectionType)
                        store.lateResponseEvents.emit(lateResponse)
                    } else if (itemState is PendingState) {
                        val staticInfo = staticInfos[id]
                            ?: throw InvalidRequestStateError("No request info was found for the provided id")
                        // Another network has already filled this waterfall, so this fill is
                        // marked discarded, with its latency measured from the pending start.
                        if (waterfall.fallbackDone) {
                            if (item.state is PendingState) {
                                val latency = com.google.android.gms.internal.auth.j.s().subtract((item.state as PendingState).startTime)
                                item.state = DiscardedFillState(latency)
                            }
                        } else {
                            if (item.state !is PendingState) {
                                val message = "Invalid ${item.state} state was found in request waterfall. Expected: PENDING"
                                throw InvalidRequestStateError(message)
                            }
                            // The first fill wins. The entry becomes filled, fallbackDone turns
                            // later fills into discards, and lastFillLatency is measured from the
                            // waterfall's construction-time timer.
                            val latency = com.google.android.gms.internal.auth.j.s().subtract((item.state as PendingState).startTime)
                            item.state = FilledState(latency)
                            waterfall.fallbackDone = true
                            store.fillDuration = com.google.android.gms.internal.auth.j.s().subtract(waterfall.timer)
                            val fillInfo = AdFillInfo(
                                id, staticInfo.zoneId, staticInfo.waterfallId, staticInfo.type, adNetwork, null,
                                latency, staticInfo.connectionType, options
                            )
                            store.fillEvents.emit(fillInfo)
                            store.fillInfos.put(id, fillInfo)
                        }
                        // For example, with entries [Filled, Pending] no result is emitted yet.
                        // The result is emitted by a later callback, once the pending entry fails
                        // or is discarded.
                        if (waterfall.canStartNext()) {
                            val result = store.resolve(id, staticInfo, waterfall)
                            store.resultEvents.emit(result)
                        }
                    }
                }
            }
        }
        (holder as ArrayList<String>).remove(id)
    }

    abstract fun onRequestError(id: String, errorMessage: String)
}
