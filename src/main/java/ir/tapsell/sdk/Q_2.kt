/*
 * Not the older ad SDK: the SDK's own provider under an R8 name, chosen by kind. Kind 22 builds the
 * session id provider over the storage that the given provider hands out. Kind 6 is a string kept
 * in TapsellStorage, the SDK user id; it reads "" until one is stored.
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

    private val storage: TapsellStorage get() = source as TapsellStorage

    private val key: String
        get() = when (kind) {
            6 -> "user_id"
            else -> throw IllegalArgumentException("No stored value of kind $kind")
        }

    var value: String
        get() = when (key) {
            in storage.removedKeys -> ""
            else -> storage.pendingValues[key] as? String ?: storage.preferences.getString(key, null).orEmpty()
        }
        set(value) = storage.putValue(key, value)
}
