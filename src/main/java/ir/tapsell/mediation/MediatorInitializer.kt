/*
 * Bootstraps the mediation layer. initialize looks up the core, sentry and clock components in
 * SdkComponentRegistry, failing fast if any is absent, and stores them on AdHolder for shared use.
 * It then builds the manifest metadata reader chain on first use, reads the application key from
 * the manifest and checks its format. Only a valid key leads to registering the mediator provider,
 * adding the JSON configurer, choosing the platform and starting InitTask in the background. A
 * missing or malformed key is logged and thrown. getSubComponents exposes the ad network
 * descriptors.
 */
package ir.tapsell.mediation

import android.content.Context
import helper.ApplicationInfoHelper
import app.bootstrap.AsyncRunner
import app.bootstrap.SdkComponentRegistry
import bootstrap.CoreComponentImpl
import bootstrap.DevPlatform
import app.bootstrap.DevPlatformProvider
import clock.ClockComponent
import component.CoreComponent
import app.common.AdHolder
import app.components.AdapterConfig
import initializer.BaseInitializer
import ir.tapsell.mediation.core.internal.init.ComponentNotAvailableException
import ir.tapsell.mediation.core.internal.init.TapsellManifestException
import ir.tapsell.sdk.MetadataReader
import ir.tapsell.sdk.TapsellSdk
import lifecycle.LifecycleHolder
import app.logging.AppLog
import app.tornebex.TapsellPluginUtils
import mediator.RewardedAdProvider
import sentry.SentryComponent
import adnetwork.state.AdNetworkDescriptors
import adnetwork.state.JsonTypeConfigurer
import adnetwork.state.RegistryProvider
import java.util.regex.Pattern

class MediatorInitializer : BaseInitializer() {

    /**
     * Assigned in initialize before it is registered with SdkComponentRegistry, so reading it before
     * initialize has run throws UninitializedPropertyAccessException.
     */
    lateinit var mediatorComponent: RegistryProvider

    override fun getSubComponents(): List<AdapterConfig> {
        return AdNetworkDescriptors.adNetworkDescriptors
    }

    override fun initialize(context: Context) {
        // All three lookups finish before AdHolder is touched, so a missing component throws
        // ComponentNotAvailableException without leaving AdHolder partly set.
        val coreComponent = SdkComponentRegistry.getComponent(CoreComponent::class.java) as CoreComponent?
            ?: throw ComponentNotAvailableException("Could not obtain Tapsell component Core")
        val sentryComponent = SdkComponentRegistry.getComponent(SentryComponent::class.java) as SentryComponent?
            ?: throw ComponentNotAvailableException("Could not obtain Tapsell component Sentry")
        val clockComponent = SdkComponentRegistry.getComponent(ClockComponent::class.java) as ClockComponent?
            ?: throw ComponentNotAvailableException("Could not obtain Tapsell component Clock")
        AdHolder.coreComponent = coreComponent
        AdHolder.sentryComponent = sentryComponent
        AdHolder.clockComponent = clockComponent
        mediatorComponent = RegistryProvider()

        // Create the shared manifest metadata reader on first use
        if (TapsellPluginUtils.instance == null) {
            if (TapsellSdk.instance == null) {
                // The core component must be a CoreComponentImpl, since its context feeds the
                // metadata reader; the outer check keeps any existing instances so they are reused
                // rather than rebuilt.
                TapsellSdk.instance = MetadataReader(ApplicationInfoHelper((coreComponent as CoreComponentImpl).context))
            }
            TapsellPluginUtils.instance = LifecycleHolder(TapsellSdk.instance!!)
        }

        // A missing metadata bundle gives a null key here and is reported the same way as an
        // absent key.
        val manifestApplicationKey = TapsellPluginUtils.instance!!.reader.metadata?.getString(
            MANIFEST_APP_KEY,
            null
        )

        if (manifestApplicationKey == null) {
            val msg = "Unable to find mediation app key in application manifest"
            AppLog.logger.error("Tapsell", msg)
            throw TapsellManifestException(msg)
        } else {
            // The key must be either a 24-digit hex id or a UUID
            var isValidKey = false
            // A blank key skips both pattern checks and stays invalid.
            if (manifestApplicationKey.isNotBlank()) {
                // For example, "5f0c1a2b3c4d5e6f7a8b9c0d" (24 hex characters) matches the first
                // pattern, and an 8-4-4-4-12 hex form matches the second.
                val isMongoKey = MONGO_ID_PATTERN.matcher(manifestApplicationKey).matches()
                val isUniqueKey = UNIQUE_ID_PATTERN.matcher(manifestApplicationKey).matches()
                if (isMongoKey || isUniqueKey) {
                    isValidKey = true
                }
            }

            if (!isValidKey) {
                val msg = "Invalid mediation app key provided in application manifest"
                AppLog.logger.error("Tapsell", msg)
                throw TapsellManifestException(msg)
            } else {
                // The application id is set before InitTask is queued, so the background task can
                // rely on it.
                SdkComponentRegistry.mediationApplicationId = manifestApplicationKey
                (AdHolder.coreComponent as CoreComponentImpl).moshi.addConfigurer(JsonTypeConfigurer)
                SdkComponentRegistry.register("Mediator", RewardedAdProvider::class.java, mediatorComponent)
                // Chooses the enum constant named "android", ignoring case, and falls back to
                // Invalid when no constant matches.
                DevPlatformProvider.current =
                    DevPlatform.values()
                        .firstOrNull { it.name.equals("android", ignoreCase = true) }
                        ?: DevPlatform.Invalid
                // Runs asynchronously, so initialize returns before the task completes.
                AsyncRunner.execute(InitTask(this))
            }
        }
    }

    companion object {
        private const val MANIFEST_APP_KEY = "ir.tapsell.mediation.APPLICATION_KEY"
        /**
         * Both patterns are anchored with ^ and $ and accept either letter case, so a key with
         * surrounding spaces is rejected.
         */
        private val MONGO_ID_PATTERN = Pattern.compile("^[a-fA-F0-9]{24}$")
        private val UNIQUE_ID_PATTERN =
            Pattern.compile("^[a-fA-F0-9]{8}-[a-fA-F0-9]{4}-[a-fA-F0-9]{4}-[a-fA-F0-9]{4}-[a-fA-F0-9]{12}$")
    }
}
