/*
 * Wires a started SessionInitializer's session flow: the body of adnetwork.state.DispatchLambda
 * kind 10, which waits in pending/ with that hub (its other kinds need mediation classes that are
 * not in the build yet). Resume and pause set the lifecycle flag and update the session flow; a
 * pause schedules the session end detector and a resume cancels it; the session count joins the
 * Sentry report data.
 */
package app.injection

import app.common.AdHolder
import app.events.SessionEventBus
import app.events.SessionEventListener
import ir.tapsell.mediation.session.SessionInitializer

class SessionWiring(private val receiver: SessionInitializer) : () -> Unit {
    override fun invoke() {
        val initFlow = receiver.appState
        AdHolder.observe(initFlow.lifecycleNotifier.primaryCache, SessionFlagSetter(initFlow, 0))
        AdHolder.observe(initFlow.lifecycleNotifier.secondaryCache, SessionFlagSetter(initFlow, 1))
        val flow = receiver.sessionProvider
        flow.flowUpdates.listeners.add(SessionEventListener(BooleanInverter.NOT))
        AdHolder.observe(flow.flowUpdates, SessionFlowAction(flow, 5))
        flow.flowUpdates.listeners.add(SessionEventListener(BooleanInverter.IDENTITY))
        AdHolder.observe(flow.flowUpdates, SessionFlowAction(flow, 0))
        val provider = flow.lifecycleNotifier
        SessionEventBus.watch(provider.primaryCache, SessionFlowAction(flow, 1), SessionFlowAction(flow, 2))
        SessionEventBus.watch(provider.secondaryCache, SessionFlowAction(flow, 3), SessionFlowAction(flow, 4))
        val data = receiver.sentryDataProvider
        data.crashReporter.events.listeners.add(data)
    }
}
