/*
 * Holds a StorageBackedProvider built from the given storage with argument 6.
 */
package app.bootstrap

import ir.tapsell.sdk.StorageBackedProvider

// Wraps [TapsellStorage] for the stored `id` value.
class UserIdStore(tapsellStorage: TapsellStorage) {
    val storage = StorageBackedProvider(tapsellStorage, 6)

    val userId: String get() = storage.value

    fun setUserId(userId: String) {
        storage.value = userId
    }
}
