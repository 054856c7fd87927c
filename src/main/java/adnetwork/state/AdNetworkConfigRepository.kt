/*
 * Fetches the list of enabled ad networks from the mediation API and turns raw waterfall entries
 * into typed ad configs, resolving each network name to an AdNetworkName entry. The API service is built
 * once at construction from the configured base URL and the given moshi instance.
 * fetchAdNetworkConfigs uses that service on the IO dispatcher and wraps every failure in a
 * Result, while convertToAdConfigs is a pure mapping that needs no network. Both paths share the
 * same name lookup, which logs a warning and substitutes AdNetworkName.Unknown rather than failing on an
 * unrecognised name.
 */
package adnetwork.state

import app.bootstrap.SdkComponentRegistry as ApplicationIds
import helper.ApplicationInfoHelper
import app.logging.AppLog
import app.network.ApiBaseUrl
import app.network.SchedulerProvider
import ir.tapsell.mediation.adnetwork.AdNetworkAdConfig
import ir.tapsell.mediation.adnetwork.SupportedAdNetwork.AdNetworkName
import ir.tapsell.mediation.adnetwork.config.AdNetworkConfig
import app.billboard.ActionLambda
import ir.tapsell.mediation.core.internal.TapsellException
import ir.tapsell.mediation.network.model.RawAdNetworkAdConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class AdNetworkConfigRepository(
    private val networkInfoHelper: ConnectionTypeHelper,
    private val simInfoHelper: ConnectionTypeHelper,
    val appInfo: ApplicationInfoHelper,
    tapsellConfig: `app`.bootstrap.JsonObjectWrapper,
    moshi: ir.tapsell.mediation.core.moshi.MoshiProvider,
    schedulerProvider: SchedulerProvider,
) {

    /**
     * Created eagerly when the repository is constructed; an apiBaseUrl value in the config
     * overrides the default setting (ApiBaseUrl), and the result is cast to AdNetworkApi, so a service of any
     * other type throws here.
     */
    val apiService =
        schedulerProvider.createService(
            tapsellConfig.getString("apiBaseUrl", ApiBaseUrl.value),
            AdNetworkApi::class.java,
            moshi,
        ) as AdNetworkApi

    /**
     * Computed on first access only, then cached by lazy for the life of the repository.
     */
    val deferredConfigValue: Lazy<Any?> = lazy(ActionLambda(this, 16, tapsellConfig))

    suspend fun fetchAdNetworkConfigs(): Result<List<AdNetworkConfig>> = withContext(Dispatchers.IO) {

        // runCatching turns the HTTP error below, an I/O failure or a parsing failure into
        // Result.failure, so callers receive failures as a value rather than as a thrown
        // exception.
        runCatching {
            val response = apiService.getEnabledAdNetworks(ApplicationIds.getApplicationId()).execute()
            if (!response.isSuccessful) {
                // A non-successful status is reported with its code and message, for example "503
                // - Service Unavailable", and becomes the failure inside the Result.
                throw TapsellException("Error fetching enabled adnetworks config: ${response.code()} - ${response.message()}")
            }

            // A missing body or a null list yields an empty list, so an empty response succeeds
            // with no configs instead of failing.
            val configs = response.body()?.adNetworks.orEmpty()

            configs.map { config ->
                AdNetworkConfig(
                    AdNetworkName.values().find { it.name == config.name } ?: run {
                        // Names are matched exactly and case-sensitively; an unknown name is
                        // logged with its value and mapped to AdNetworkName.Unknown, so one bad entry does
                        // not drop the whole list.
                        AppLog.logger.warn(
                            "Mediator",
                            "Unknown adNetwork name was received in config",
                            "Name" to config.name
                        )
                        AdNetworkName.Unknown
                    },
                    config.appId,
                    config.apiKey,
                    config.d,
                )
            }
        }
    }

    /**
     * Maps each raw waterfall entry one-to-one and in order into the AdNetworkAdConfig subtype
     * matching its raw subtype, passing the other fields (and nativeVideoOnly for Native) through by position.
     */
    fun convertToAdConfigs(
        rawConfigs: List<RawAdNetworkAdConfig>
    ) = rawConfigs.map {
        // Uses the same lookup as fetchAdNetworkConfigs: a raw name that matches no AdNetworkName entry name
        // gives AdNetworkName.Unknown, plus a warning that names the waterfall.
        val adNetwork = AdNetworkName.values().find { adnetworks ->
            adnetworks.name == it.adNetwork
        } ?: run {
            AppLog.logger.warn(
                "Mediator",
                "Unknown adNetwork name was received in waterfall",
                "Name" to it.adNetwork
            )
            AdNetworkName.Unknown
        }
        // The when is the lambda's result, so it must be exhaustive; a new RawAdNetworkAdConfig
        // subtype will not compile until it gets a branch here.
        when (it) {
            is RawAdNetworkAdConfig.AppOpen -> AdNetworkAdConfig.AppOpen(
                adNetwork,
                it.zoneId,
                it.gapTime,
                it.timeout,
                it.options
            )

            is RawAdNetworkAdConfig.Banner -> AdNetworkAdConfig.Banner(
                adNetwork,
                it.zoneId,
                it.gapTime,
                it.timeout,
                it.options,
            )

            is RawAdNetworkAdConfig.Interstitial -> AdNetworkAdConfig.Interstitial(
                adNetwork,
                it.zoneId,
                it.gapTime,
                it.timeout,
                it.options
            )

            is RawAdNetworkAdConfig.Native -> AdNetworkAdConfig.Native(
                adNetwork,
                it.zoneId,
                it.gapTime,
                it.timeout,
                it.nativeVideoOnly,
                it.options,
            )

            is RawAdNetworkAdConfig.PreRoll -> AdNetworkAdConfig.PreRoll(
                adNetwork,
                it.zoneId,
                it.gapTime,
                it.timeout,
                it.options
            )

            is RawAdNetworkAdConfig.Rewarded -> AdNetworkAdConfig.Rewarded(
                adNetwork,
                it.zoneId,
                it.gapTime,
                it.timeout,
                it.options
            )
        }
    }
}
