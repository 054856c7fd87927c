/*
 * Source of the SDK user id, over the core's storage; built by the core at start-up.
 */
package identity

import app.bootstrap.TapsellStorage

class UserIdProvider(val storage: TapsellStorage)
