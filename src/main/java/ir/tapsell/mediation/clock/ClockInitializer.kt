/*
 * Starts the SDK's clock: builds the clock component over the core component for the NTP server
 * that the manifest names, registers it under "Clock" and syncs it once on the SDK worker; a
 * failed sync is logged. Needs Core.
 */
package ir.tapsell.mediation.clock

import android.content.Context
import app.bootstrap.AsyncRunner
import app.bootstrap.SdkComponentRegistry
import app.logging.AppLog
import clock.ClockComponent
import clock.ClockComponentImpl
import component.CoreComponent
import helper.ApplicationInfoHelper
import initializer.BaseInitializer
import ir.tapsell.mediation.clock.internal.ntp.NTPSyncException
import ir.tapsell.mediation.core.internal.init.ComponentNotAvailableException

class ClockInitializer : BaseInitializer() {
    override fun initialize(context: Context) {
        val core = SdkComponentRegistry.getComponent(CoreComponent::class.java) as CoreComponent?
            ?: throw ComponentNotAvailableException("Could not obtain Tapsell component Core")
        val server = ApplicationInfoHelper(context).getApplicationInfo().metaData
            ?.getString(ClockComponentImpl.SERVER_KEY) ?: "127.0.0.1:123"
        val component = ClockComponentImpl(core, server)
        SdkComponentRegistry.register("Clock", ClockComponent::class.java, component)
        AsyncRunner.execute {
            try {
                component.sync()
            } catch (e: NTPSyncException) {
                AppLog.error("Clock", "Synchronization was failed", e, "host" to component.host)
            }
        }
    }
}
