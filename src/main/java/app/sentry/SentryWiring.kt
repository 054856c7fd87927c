/*
 * Sets up a started SentryInitializer's parts: the body of adnetwork.state.DispatchLambda kind 5
 * (with kinds 6 and 7 as the config listeners), which waits in pending/ with that hub (its other
 * kinds need mediation classes that are not in the build yet). The reporter gets its HTTP API; the
 * log sink and the report schedule follow the SDK config now and on each change.
 */
package app.sentry

import app.bootstrap.ChangeNotifier
import ir.tapsell.mediation.sentry.SentryInitializer

class SentryWiring(private val receiver: SentryInitializer) : () -> Unit {
    override fun invoke() {
        with(receiver.networkCourier) {
            // Envelopes go to absolute URLs; the base URL is only a placeholder.
            sessionState = serviceGenerator.createService(
                "https://example.com",
                ApiService::class.java,
                moshi
            )
        }
        receiver.sentryLogHandler.apply {
            refreshConfig()
            (config.source.changes as ChangeNotifier).addListener { refreshConfig() }
        }
        receiver.schedulingController.apply {
            schedule()
            (config.source.changes as ChangeNotifier).addListener { schedule() }
        }
    }
}
