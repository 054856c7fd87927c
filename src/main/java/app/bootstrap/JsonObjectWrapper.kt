/*
 * The SDK config: the values the config server sent, kept in TapsellStorage under "sdk_config".
 */
package app.bootstrap

import app.network.ApiBaseUrl
import ir.tapsell.mediation.core.moshi.MoshiProvider

class JsonObjectWrapper(storage: TapsellStorage, moshi: MoshiProvider) :
    ConfigReader("sdk_config", storage, moshi) {

    @Suppress("UNCHECKED_CAST")
    val configValues: StoredMap<Any> get() = values as StoredMap<Any>

    val configFile: StoredMap<*> get() = values as StoredMap<*>

    /** Until the config server sends apiBaseUrl, the SDK's servers are the ones of the setting. */
    override fun getString(key: String, defaultValue: String): String =
        super.getString(key, if (key == "apiBaseUrl") ApiBaseUrl.value else defaultValue)

    val changes: Any = ChangeNotifier(this)
}
