/*
 * Source of the SDK user id, over the core's storage; built by the core at start-up.
 */
package identity

import app.bootstrap.TapsellStorage
import app.bootstrap.UserIdStore

class UserIdProvider(val storage: TapsellStorage) {
    val userInfo: UserIdStore = UserIdStore(storage)
}
