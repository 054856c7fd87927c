/*
 * Runs one step of a rewarded-ad waterfall. For a request id, it takes the next pending network
 * from the stored fill response, marks that network requested, and finds its config in the
 * in-memory waterfall. It then asks the network's adapter for ads. State is shared through
 * requestStateHolder, whose fill responses and adapter results this class changes, and through the
 * waterfalls map, which must already hold the id. Outcomes return through RequestErrorHandler, and
 * an ActionLambda is scheduled after every attempt.
 */
package app.mediation2

import adnetwork.state.AdNetworkAvailable
import adnetwork.state.AdNetworkRegistry
import adnetwork.state.AdNetworkRequestConfig
import adnetwork.state.ConnectionTypeHelper
import adnetwork.state.EmptyResponse
import adnetwork.state.PendingState
import adnetwork.state.RequestErrorHandler
import adnetwork.state.RequestStateStore
import adnetwork.state.ResultCallbackAdapter
import ads.AdType
import app.billboard.ActionLambda
import app.waterfall.WaterfallRepository as ServiceFactory
import app.bootstrap.AsyncRunner
import app.bootstrap.JsonObjectWrapper
import app.data.MutableTriple as ListenerHolder
import app.logging.AppLog
import app.common.AdHolder
import com.google.android.gms.internal.auth.j
import ir.tapsell.mediation.ad.request.state.InvalidRequestStateError
import ir.tapsell.mediation.ad.waterfall.Waterfall
import ir.tapsell.mediation.adnetwork.AdNetworkAdConfig
import ir.tapsell.mediation.adnetwork.SupportedAdNetwork
import ir.tapsell.mediation.core.internal.TapsellException

class AdRequestMediator(
   val coroutineScope: ServiceFactory?,
   val requestStateHolder: RequestStateStore,
   val adapterProvider: AdNetworkRegistry,
   val networkInfoHelper: ConnectionTypeHelper,
   val userConsentCourier: ListenerHolder,
   val config: JsonObjectWrapper
) {
   val pendingRequests: MutableMap<String, Any?> = LinkedHashMap()
   /**
    * Both maps are keyed by request id and keep insertion order; requestAd throws when a chosen
    * network's id has no waterfall here.
    */
   val waterfalls: MutableMap<String, Waterfall> = LinkedHashMap()

   /**
    * Each state channel gets its own ResultCallbackAdapter, and the two differ only in their
    * second argument, 0 or 1.
    */
   init {
      // Observe both request-state channels
      val stateHolder = requestStateHolder.requestStateHolder
      AdHolder.observe(stateHolder.fillEvents, ResultCallbackAdapter(this, 0))
      val secondObserver = ResultCallbackAdapter(this, 1)
      AdHolder.observe(stateHolder.resultEvents, secondObserver)
   }

   public fun requestAd(message: ListenerHolder) {
      // The message value must be the String request id, or the cast throws ClassCastException.
      val requestId: String = message.first as String
      val pendingRequest = requestStateHolder.pendingRequests[requestId]
      val stateHolder = requestStateHolder.requestStateHolder
      val fillResponse = stateHolder.waterfalls[requestId]

      // Pick the first ad network not requested yet and mark it as requested
      var adNetwork: SupportedAdNetwork.AdNetworkName? = null
      // If the fill response is missing, its fallback is done, or every item was requested,
      // adNetwork stays null and the rest of the method does nothing.
      if (fillResponse != null && !fillResponse.fallbackDone) {
         val item = fillResponse.items.firstOrNull { it.state is EmptyResponse }
         if (item != null) {
            if (item.state is EmptyResponse) {
               item.state = PendingState(j.s())
            }
            adNetwork = item.name
         }

         if (adNetwork != null) {
            // Records which network this request id is now waiting on.
            stateHolder.adNetworks[requestId] = adNetwork
         }
      }

      val pendingAdItem: AdNetworkRequestConfig? =
         if (adNetwork != null) AdNetworkRequestConfig(adNetwork, listOf(requestId)) else null

      if (pendingAdItem != null) {
         val waterfall: Waterfall = waterfalls[requestId]
            ?: throw InvalidRequestStateError("No waterfall was found in memory for the on-going request.")
         val requestedAdNetwork = pendingAdItem.adNetwork
         // Only the first config whose adNetwork equals the chosen network is used; if none matches,
         // TapsellException is thrown.
         val adNetworkConfig: AdNetworkAdConfig = waterfall.d.firstOrNull { it.adNetwork == requestedAdNetwork }
            ?: throw TapsellException("No config was available in waterfall for requested adNetwork")

         val ids = pendingAdItem.ids
         val request = AdRequest(ids, AdType.REWARDED, adNetworkConfig.zoneId)
         val timeout = adNetworkConfig.timeout
         // One handler receives every outcome for this attempt, whether from the adapter or from
         // the immediate failures below.
         val resultCallback = RequestErrorHandler(
            this, pendingAdItem, adNetworkConfig, message, ids, timeout
         )
         val adType = request.type
         val adNetworkAvailability = adapterProvider.getAvailability(requestedAdNetwork, adType)
         val items = request.ids
         if (adNetworkAvailability is AdNetworkAvailable) {
            AppLog.logger.log(
               "Mediator",
               "Request",
               "Requesting an adNetwork for $adType ad",
               "AdNetwork" to requestedAdNetwork,
               "Count" to items.size,
               "AdNetworkZone" to request.zoneId
            )
            adNetworkAvailability.adapter.loadAd(request, resultCallback)
         } else {
            // An unavailable network fails each requested item at once with the availability
            // message, so the handler still sees one result per item.
            for (item in items) {
               resultCallback.onRequestFailed(item, adNetworkAvailability.message)
            }
         }

         // Runs after both branches, using adNetworkConfig.gapTime, so a follow-up is scheduled whether
         // or not the adapter was called.
         AsyncRunner.schedule(adNetworkConfig.gapTime) { ActionLambda(this, 21, message).invoke() }
      }
   }

   /** The network this request waits on failed it: the next one is asked at once. */
   fun failRequest(message: ListenerHolder) = requestAd(message)
}
