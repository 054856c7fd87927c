/*
 * Registers polymorphic JSON type adapters on a JsonModuleBuilder, one per base type, so
 * serialized payloads can be told apart by a discriminator field. Each block creates an adapter
 * for a base class and its field name, pairs labels with subtype classes or fixed values, and adds
 * the finished adapter to the module. It covers ad formats, network ad configs, raw configs,
 * waterfall responses, impression reports and reports. Report nests ImpressionReport under
 * IMPRESSION, and that adapter in turn picks the concrete impression type by its state field.
 */
package adnetwork.state

import android.support.v4.media.session.b_2
import app.formats.AdFormat
import format.AdFormatType
import app.formats.RewardedFormat
import ir.tapsell.mediation.report.Report.Impression as ImpressionReport
import app.serialization.JsonModuleBuilder
import ir.tapsell.mediation.adnetwork.AdNetworkAdConfig
import ir.tapsell.mediation.adnetwork.AdOptions.Native
import ir.tapsell.mediation.network.model.RawAdNetworkAdConfig
import ir.tapsell.mediation.network.model.WaterfallResponse
import ir.tapsell.mediation.report.Report
import ir.tapsell.mediation.report.Report.Impression.Clicked
import ir.tapsell.mediation.report.Report.Impression.Closed
import ir.tapsell.mediation.report.Report.Impression.Failed
import ir.tapsell.mediation.report.Report.Impression.Initial
import ir.tapsell.mediation.report.Report.Impression.Rewarded
import ir.tapsell.mediation.report.Report.Impression.Verified

internal object JsonTypeConfigurer : (JsonModuleBuilder) -> Unit {
    override fun invoke(it: JsonModuleBuilder) {
        with(b_2.G(AdFormatType::class.java, "jsonType")) {
            // Formats are singleton values, so most labels map to a value rather than a class;
            // only NATIVE maps to a subtype class.
            registerValue("REWARDED", RewardedFormat)
            registerValue("INTERSTITIAL", AdFormat.INTERSTITIAL)
            registerValue("APP_OPEN", AdFormat.APP_OPEN)
            registerValue("BANNER", AdFormat.BANNER)
            registerSubtype(Native::class.java, "NATIVE")
            registerValue("PRE_ROLL", AdFormat.PRE_ROLL)
            // The default must not also be a labelled value. The check runs before the fallback is
            // assigned, so a duplicate throws before anything is added to the module.
            if (subtypeObjects.containsValue(DefaultCompletionCallback.INSTANCE)) {
                throw IllegalArgumentException("Subtypes and labels must be unique.")
            }
            fallbackAdapter = DefaultCompletionCallback.INSTANCE
            it.add(this)
        }

        // Configs, raw configs and formats share the same six labels, so a label read in one model
        // lines up with the others.
        with(b_2.G(AdNetworkAdConfig::class.java, "jsonType")) {
            registerSubtype(AdNetworkAdConfig.Rewarded::class.java, "REWARDED")
            registerSubtype(AdNetworkAdConfig.Interstitial::class.java, "INTERSTITIAL")
            registerSubtype(AdNetworkAdConfig.AppOpen::class.java, "APP_OPEN")
            registerSubtype(AdNetworkAdConfig.Banner::class.java, "BANNER")
            registerSubtype(AdNetworkAdConfig.Native::class.java, "NATIVE")
            registerSubtype(AdNetworkAdConfig.PreRoll::class.java, "PRE_ROLL")
            it.add(this)
        }

        with(b_2.G(RawAdNetworkAdConfig::class.java, "jsonType")) {
            registerSubtype(RawAdNetworkAdConfig.Rewarded::class.java, "REWARDED")
            registerSubtype(RawAdNetworkAdConfig.Interstitial::class.java, "INTERSTITIAL")
            registerSubtype(RawAdNetworkAdConfig.AppOpen::class.java, "APP_OPEN")
            registerSubtype(RawAdNetworkAdConfig.Banner::class.java, "BANNER")
            registerSubtype(RawAdNetworkAdConfig.Native::class.java, "NATIVE")
            registerSubtype(RawAdNetworkAdConfig.PreRoll::class.java, "PRE_ROLL")
            it.add(this)
        }

        // Waterfall responses use adType as the discriminator and have no APP_OPEN label, unlike
        // the three adapters above.
        with(b_2.G(WaterfallResponse::class.java, "adType")) {
            registerSubtype(WaterfallResponse.Rewarded::class.java, "REWARDED")
            registerSubtype(WaterfallResponse.Interstitial::class.java, "INTERSTITIAL")
            registerSubtype(WaterfallResponse.Banner::class.java, "BANNER")
            registerSubtype(WaterfallResponse.Native::class.java, "NATIVE")
            registerSubtype(WaterfallResponse.PreRoll::class.java, "PRE_ROLL")
            it.add(this)
        }

        // Impression states are keyed by their own state field, separate from the type field that
        // Report uses below.
        with(b_2.G(ImpressionReport::class.java, "state")) {
            registerSubtype(Initial::class.java, "INITIAL")
            registerSubtype(Verified::class.java, "VERIFIED")
            registerSubtype(Failed::class.java, "FAILED")
            registerSubtype(Closed::class.java, "CLOSED")
            registerSubtype(Clicked::class.java, "CLICKED")
            registerSubtype(Rewarded::class.java, "REWARDED")
            it.add(this)
        }

        with(b_2.G(Report::class.java, "type")) {
            registerSubtype(Report.Fill::class.java, "FILL")
            registerSubtype(Report.Refill::class.java, "REFILL")
            registerSubtype(ImpressionReport::class.java, "IMPRESSION")
            registerSubtype(Report.Revenue::class.java, "REVENUE")
            it.add(this)
        }
    }
}
