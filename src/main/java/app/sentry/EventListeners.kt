/*
 * The data sources whose maps go into each periodic Sentry report.
 */
package app.sentry

import app.diagnostics.MapProvider
import java.util.concurrent.CopyOnWriteArrayList

class EventListeners {
    val listeners: MutableList<MapProvider> = CopyOnWriteArrayList()
}
