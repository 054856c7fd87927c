/*
 * Not the older ad SDK: the SDK's own provider under an R8 name. Kind 22 builds the session id
 * provider over the storage that the given provider hands out.
 */
package ir.tapsell.sdk

import app.bootstrap.TapsellStorage
import app.di.InstanceProvider
import app.injection.SessionIdProvider

class Q_2(private val source: Any, private val kind: Int) : InstanceProvider<Any> {
    override fun get(): Any = when (kind) {
        22 -> SessionIdProvider((source as InstanceProvider<*>).get() as TapsellStorage)
        else -> throw IllegalArgumentException("Unknown kind: $kind")
    }
}
