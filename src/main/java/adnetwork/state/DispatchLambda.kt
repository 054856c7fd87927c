/*
 * Bundles a dozen unrelated zero-argument callbacks into one function object, where `kind` picks
 * the branch and `target` is cast to the type that branch needs. Callers must pair each kind with
 * a matching target, because a mismatch fails with ClassCastException only when invoked, not at
 * construction. Most branches return Unit, while kinds 0, 1, 4, 8 and the fallback return a value.
 * Kind 5 builds new instances with kinds 6 and 7 and registers them as change listeners, so those
 * two branches run again each time their config source changes. Any kind not listed falls through
 * to the id-packing branch.
 */
package adnetwork.state

import android.telephony.TelephonyManager
import adnetwork.state.ReportJob as TaskSpec
import adnetwork.state.RequestErrorHandler as TimeoutLogger
import app.waterfall.WaterfallRepository as ServiceFactory
import app.bootstrap.ChangeNotifier
import app.bootstrap.JsonObjectWrapper as MediatorSettings
import app.bootstrap.WaterfallCache
import app.events.SessionEventBus
import app.events.SessionEventListener
import app.common.AdHolder
import app.injection.BooleanInverter
import app.injection.SessionFlagSetter
import app.injection.SessionFlowAction
import app.work.ResourceProvider
import app.sentry.ApiService
import ir.tapsell.mediation.core.ConfigReads
import ir.tapsell.mediation.sentry.SentryInitializer
import ir.tapsell.mediation.session.SessionInitializer

internal class DispatchLambda(
    private val target: Any,
    private val kind: Int,
) : () -> Any? {

    override fun invoke(): Any? = when (kind) {
        0 -> {
            val receiver = target as ConnectionTypeHelper
            // The safe cast yields null rather than throwing if the service is missing or is not a
            // TelephonyManager.
            receiver.context.applicationContext.getSystemService("phone") as? TelephonyManager
        }
        2 -> {
            val receiver = target as ServiceFactory
            // Request a waterfall only when mediation is enabled and nothing is cached yet
            if (!(ConfigReads.appStatus(receiver.settings as MediatorSettings).isDisabled()
                    .or(!(receiver.waterfalls as WaterfallCache).isEmpty()))
            ) {
                // Boolean.or does not short-circuit, so both the disabled check and the cache
                // check always run. For example, enabled settings and an empty cache give !(false
                // or false), which is true, so the request is submitted.
                val provider = receiver.taskRunner as ResourceProvider
                provider.submit(TaskSpec.WATERFALL_REQUEST)
            }
            Unit
        }
        3 -> {
            val receiver = target as TimeoutLogger
            receiver.fail("Tapsell timeout")
            Unit
        }
        5 -> {
            val receiver = target as SentryInitializer
            with(receiver.networkCourier) {
                // Replaces the courier's api with a client built from the courier's own factory
                // and HTTP client.
                sessionState = serviceGenerator.createService(
                    "https://example.com",
                    ApiService::class.java,
                    moshi
                ) as ApiService
            }
            receiver.sentryLogHandler.apply {
                // Runs once right away so the current config takes effect, then registers kind 6
                // so each later change repeats the refresh.
                refreshConfig()
                (config.source.changes as ChangeNotifier).addListener(DispatchLambda(this, 6))
            }
            receiver.schedulingController.apply {
                // Schedules immediately, then registers kind 7 so the schedule is redone on every
                // config change.
                schedule()
                (config.source.changes as ChangeNotifier).addListener(DispatchLambda(this, 7))
            }
            Unit
        }
        6 -> {
            val receiver = target as app.sentry.SentryLogger
            receiver.refreshConfig()
            Unit
        }
        7 -> {
            val receiver = target as app.sentry.SentryReportScheduler
            receiver.schedule()
            Unit
        }
        10 -> {
            val receiver = target as SessionInitializer
            val initFlow = receiver.appState
            // Start and stop lifecycle events each drive their own SessionFlagSetter, told apart
            // by its second argument.
            AdHolder.observe(
                initFlow.lifecycleNotifier.primaryCache,
                SessionFlagSetter(initFlow, 0),
            )
            AdHolder.observe(
                initFlow.lifecycleNotifier.secondaryCache,
                SessionFlagSetter(initFlow, 1),
            )
            val flow = receiver.sessionProvider
            val newSessionEndedAction = flow.flowUpdates
            // flowUpdates gets a listener plus an observer twice: first the NOT inverter with
            // action 5, then the IDENTITY inverter with action 0.
            newSessionEndedAction.listeners.add(SessionEventListener(BooleanInverter.NOT))
            val sessionFlowAction = SessionFlowAction(flow, 5)
            AdHolder.observe(newSessionEndedAction, sessionFlowAction)
            val bus = flow.flowUpdates
            bus.listeners.add(SessionEventListener(BooleanInverter.IDENTITY))
            val block = SessionFlowAction(flow, 0)
            AdHolder.observe(bus, block)
            val provider = flow.lifecycleNotifier
            val feed = provider.primaryCache
            val primaryCacheErrorAction = SessionFlowAction(flow, 1)
            val primaryCacheAction = SessionFlowAction(flow, 2)
            // Each cache is watched with a pair of actions: 1 and 2 for the primary cache, 3 and 4
            // for the secondary.
            SessionEventBus.watch(feed, primaryCacheErrorAction, primaryCacheAction)
            val secondaryCacheErrorAction = SessionFlowAction(flow, 3)
            val secondaryCacheAction = SessionFlowAction(flow, 4)
            SessionEventBus.watch(provider.secondaryCache, secondaryCacheErrorAction, secondaryCacheAction)
            val data = receiver.sentryDataProvider
            // The data provider adds itself to the crash reporter's event listeners, so it
            // receives those events directly.
            data.crashReporter.events.listeners.add(data)
            Unit
        }
        else -> throw IllegalArgumentException("Unknown kind: $kind")
    }
}
