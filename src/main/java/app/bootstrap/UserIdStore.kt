/*
 * Holds a Q_2 built from the given storage with argument 6.
 */
package app.bootstrap

import ir.tapsell.sdk.Q_2

// Wraps [TapsellStorage] for the stored `id` value.
class UserIdStore(tapsellStorage: TapsellStorage) {
    val storage = Q_2(tapsellStorage, 6)

    val userId: String get() = storage.value

    fun setUserId(userId: String) {
        storage.value = userId
    }
}
