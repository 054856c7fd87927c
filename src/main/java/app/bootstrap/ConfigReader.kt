/*
 * Reads typed values from a stored key-value map and forwards listener registration and
 * notification to whatever the broadcaster field holds, cast to EventBroadcaster. The storage
 * constructor binds the stored map under name, the given moshi value and a ListenerRegistry.
 */
package app.bootstrap

import app.actions.ListenerRegistry
import app.json.Duration
import com.google.android.gms.internal.auth.j
import ir.tapsell.mediation.core.moshi.MoshiProvider

// Typed reads of stored values; listener calls are passed on to [broadcaster].
//
abstract class ConfigReader : EventBroadcaster {

    val moshi: Any?
    val values: Any?
    val broadcaster: Any?

    constructor(
        name: String,
        storage: TapsellStorage,
        moshi: MoshiProvider
    ) {
        // Stored map persisted under [name]
        val storedValues = storage.createStoredMap(name, Any::class.java)
        val listeners = ListenerRegistry(6)
        this.moshi = moshi
        values = storedValues
        broadcaster = listeners
    }

    override fun notifyListeners() {
        (broadcaster as EventBroadcaster).notifyListeners()
    }

    override fun addListener(listener: () -> Unit) {
        (broadcaster as EventBroadcaster).addListener(listener)
    }

    open fun getString(key: String, defaultValue: String): String {
        return (values as JsonMap).get(key) as? String ?: defaultValue
    }

    open fun getInt(defaultValue: Int, key: String): Int {
        // Any stored number counts (the config's JSON numbers are read as Double); e.g. a stored 42.0
        // returns 42, while a stored "42" or a missing key returns the default.
        return (((values as JsonMap).get(key) as? Number)?.toLong() ?: defaultValue.toLong()).toInt()
    }

    open fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        val v = (values as JsonMap).get(key)
        return v as? Boolean ?: defaultValue
    }

    /**
     * The fallback is the default's millisecond count, so a stored number and the default both reach
     * j.p the same way; a missing or non-number value uses the default.
     */
    open fun getDuration(key: String, defaultValue: Duration): Duration {
        val fallback = defaultValue.toMillis()
        val pref = (values as JsonMap)
            .get(key).let { it as? Number }?.toLong() ?: fallback
        return j.p(pref)
    }
}
