/*
 * A string kept in TapsellStorage, chosen by kind: kind 6 is the SDK user id. It reads "" until
 * one is stored.
 */
package ir.tapsell.sdk

import app.bootstrap.TapsellStorage

class Q_2(private val storage: TapsellStorage, private val kind: Int) {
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
