/*
 * Holds the SDK config store, the scheduler and the user id for the tasks that fetch and save the
 * config. core is the provider itself, the form ConfigFetchTask reaches the scheduler in.
 */
package app.bootstrap

import app.work.ResourceProvider
import identity.UserIdProvider

class ConfigProvider(
    val configStore: JsonObjectWrapper,
    val scheduler: ResourceProvider,
    val userInfoProvider: UserIdProvider
) {
    val config: JsonObjectWrapper get() = configStore

    val core: ConfigProvider get() = this
}
