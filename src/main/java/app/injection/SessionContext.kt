/*
 * Bundles the state that the session callbacks share: the id provider, the work scheduler, the
 * event sink and a stored list of visited activities under the key user_session_flow. flowUpdates
 * carries true after resume handling and false after pause handling.
 */
package app.injection

import app.bootstrap.EventSet
import app.bootstrap.JsonObjectWrapper
import app.bootstrap.TapsellStorage
import app.events.AdsSourceFactoryHandler
import app.pair.PairCache
import app.work.ResourceProvider
import ir.tapsell.mediation.session.SessionActivity

class SessionContext(val lifecycleNotifier: PairCache, val sessionIdProvider: SessionIdProvider, val workScheduler: ResourceProvider, val eventSink: JsonObjectWrapper, tapsellStorage: TapsellStorage) {
    val sessionFlow: EventSet<SessionActivity> = tapsellStorage.createStoredList(
        "user_session_flow",
        SessionActivity::class.java
    )
    val flowUpdates = AdsSourceFactoryHandler<Boolean>()
    val sessionStarts = AdsSourceFactoryHandler<SessionStart>()
    val sessionStops = AdsSourceFactoryHandler<SessionStop>()
}
