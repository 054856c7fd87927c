/*
 * Not the older ad SDK: the SDK's own provider over its storage. Kind 22 builds the session id
 * provider over the storage that the given provider hands out. Kind 6 is the SDK user id kept in
 * the given storage, "" until one is stored.
 */
package ir.tapsell.sdk

import app.bootstrap.TapsellStorage
import app.di.InstanceProvider
import app.injection.SessionIdProvider

class StorageBackedProvider(private val source: Any, private val kind: Int) : InstanceProvider<Any> {
    override fun get(): Any = when (kind) {
        22 -> SessionIdProvider((source as InstanceProvider<*>).get() as TapsellStorage)
        6 -> value
        else -> throw IllegalArgumentException("Unknown kind: $kind")
    }

    var value: String
        get() = (source as TapsellStorage).let { storage ->
            when (USER_ID_KEY) {
                in storage.removedKeys -> ""
                else -> storage.pendingValues[USER_ID_KEY] as? String
                    ?: storage.preferences.getString(USER_ID_KEY, null).orEmpty()
            }
        }
        set(value) = (source as TapsellStorage).putValue(USER_ID_KEY, value)

    private companion object {
        const val USER_ID_KEY = "user_id"
    }
}
