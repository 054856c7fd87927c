/*
 * Serves two uses through the same fields. Built from three functions, it is a memoizing property
 * delegate: getValue calls source every time but reruns getter only when nothing is cached yet or
 * the comparator reports a changed input. Built from a manager, client and key, value holds the
 * ApiManager and comparator the key. Reports are then posted to the manager's handler, and
 * register passes a status to the connection stored under that key.
 */
package app.bootstrap

import app.runnables.DispatchRunnable
import app.result.GoogleApiClient
import gms.client.ConnectionReportCallback
import gms.common.ConnectionStatus
import gms.manager.ApiConnection
import gms.manager.ApiKey
import gms.manager.ApiManager
import kotlin.reflect.KProperty

// Caches a value derived from [source], recomputing it when the comparator reports a
// changed input; also forwards connection results for an [ApiManager].
class PropertyDelegate : ConnectionReportCallback {

    var value: Any? = null
    var getter: Any? = null
    var lastInput: Any? = null
    var valid = false
    val source: Any?
    val comparator: Any?

    constructor(manager: ApiManager, client: GoogleApiClient, key: ApiKey) {
        value = manager
        getter = null
        lastInput = null
        valid = false
        source = client
        comparator = key
    }

    constructor(source: Function0<*>, getter: Function1<*, *>, comparator: Function2<*, *, *>) {
        // The function that supplies the input.
        this.source = source
        this.getter = getter
        // Tells whether two inputs count as equal.
        this.comparator = comparator
    }

    @Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
    operator fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        val input = (source as () -> Any?).invoke()
        // E.g. with EqualityFunction.objectEquals as comparator, input 3 after 3 returns the
        // cached value, while 4 reruns getter and becomes lastInput.
        if (!valid || !((comparator as (Any?, Any?) -> Any?).invoke(lastInput, input) as Boolean)) {
            lastInput = input
            value = (getter as (Any?) -> Any?).invoke(input)
            valid = true
        }
        return value
    }

    override fun onReport(status: ConnectionStatus) {
        (value as ApiManager).handler.post(
            DispatchRunnable(this, 10, status, false)
        )
    }

    fun register(status: ConnectionStatus) {
        ((value as ApiManager)
            .clients
            .get(comparator as ApiKey) as ApiConnection?)
            ?.handleResult(status)
    }
}
