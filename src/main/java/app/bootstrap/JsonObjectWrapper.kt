/*
 * The SDK config: the values the config server sent, kept in TapsellStorage under "sdk_config".
 */
package app.bootstrap

import ir.tapsell.mediation.core.moshi.MoshiProvider

class JsonObjectWrapper(storage: TapsellStorage, moshi: MoshiProvider) :
    ConfigReader("sdk_config", storage, moshi) {
    val changes: Any = ChangeNotifier(this)
}
