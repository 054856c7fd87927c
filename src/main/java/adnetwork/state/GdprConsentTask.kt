/*
 * Pushes the user's ad-personalization consent to each registered ad-network adapter once startup
 * is ready. Any kind other than 0 defers: it wraps the same holder in a kind-0 task that runs when
 * the scheduler's ready action completes. Kind 0 acts only while the current consent state is
 * unknown. It records the decision globally and then reflectively creates each adapter's GDPR
 * manager to hand the same value on.
 */
package adnetwork.state

import android.content.Context
import app.components.AdapterConfig
import app.privacy.ConsentState
import app.consent.ConsentStatus
import app.json.DeferredAction
import app.data.MutableTriple as ListenerHolder
import app.bootstrap.CoreLifecycle as ThreadScheduler
import app.privacy.ConsentHandler as AdCallback
import app.logging.AppLog
import ir.tapsell.mediation.gdpr.AdapterGdprManager

internal class GdprConsentTask(
    private val kind: Int,
    private val holder: ListenerHolder,
) : () -> Unit {
    override fun invoke(): Unit = when (kind) {
        0 -> with(holder.first as AdCallback) {
            if (ConsentState.current.isUnknown()) {
                val consent = when (ConsentStatus.values()[(consentStore as ConsentStatusStore).storedConsentStatus]) {
                    ConsentStatus.UNKNOWN -> true
                    ConsentStatus.NON_PERSONAL -> !((gdprApplies as Lazy<*>).value as Boolean)
                    ConsentStatus.PERSONAL -> ((gdprApplies as Lazy<*>).value as Boolean).run {
                        if (this) {
                            val storage = consentStore as ConsentStatusStore
                            AppLog.logger.debug("Mediator", "fetchConsentStatus")
                            ConsentStatus.values()[storage.storedConsentStatus].value ?: false
                        } else {
                            true
                        }
                    }
                }
                // This is stored before any adapter is called, so the global flag already matches
                // what each manager receives.
                ConsentState.adsPersonalized = consent
                for (adapterConfig: AdapterConfig in AdNetworkDescriptors.adNetworkDescriptors) {
                    val adapterClass = try {
                        // A missing or empty class name yields null here, and that adapter is then
                        // skipped instead of stopping the loop.
                        Class.forName(adapterConfig.gdprManagerClassName.orEmpty())
                    } catch (e: ClassNotFoundException) {
                        null
                    }

                    val consentManager = try {
                        // Prefers the first constructor that takes parameters and passes it the
                        // context; if there is none, it falls back to the no-argument constructor.
                        // Construction errors are logged and leave the manager null, and an
                        // instance of another type is dropped by the safe cast.
                        val constructor = adapterClass
                            ?.constructors
                            ?.firstOrNull { it.parameterTypes.isNotEmpty() }
                        (
                            constructor
                                ?.newInstance(context as Context)
                                ?: adapterClass?.newInstance()
                            ) as? AdapterGdprManager
                    } catch (t: Exception) {
                        AppLog.logger.error("Tapsell", t)
                        null
                    }
                    consentManager?.onRequestConsent(null, consent)
                }
            }
            Unit
        }
        else -> with(holder) {
            // Hands the holder to a kind-0 task so consent is pushed only after the ready action
            // is done.
            val scheduler = second as ThreadScheduler
            (scheduler.readyActions as DeferredAction)
                .runWhenDone(GdprConsentTask(0, this))
            Unit
        }
    }
}
