// Branches of DispatchLambda.kt that belong to other libraries or products, moved here unchanged (out of the build).
import androidx.work.impl.utils.PreferenceUtils
import app.clock.Cache

            24 -> {
                val p = (p1 as Throwable?)
                val t = this.target as V.C_2
                if (p != null) t.f.d(null, V.h_2(p))
                val companion = V.C_2.j
                val t2 = this.target as V.C_2
                // Runs whether or not p is null, inside a lock on the companion object, so it
                // cannot interleave with other blocks synchronized on that object.
                synchronized(companion) { V.C_2.i.remove(t2.c().absolutePath) }
            }
            27 -> {
                val p = (p1 as Long?)
                val t = this.target as androidx.lifecycle.E
                val time = PreferenceUtils.a(p)
                t.j(time)
            }
            21 -> {
                val p = (p1 as s2.b_2?)
                val t = this.target as Cache
                // Stores the received value as the Cache's torneBexClient, then logs at debug
                // level.
                t.torneBexClient = p
                AppLog.instance.debug("Clock", "Trusted-time client sets up successfully.")
            }
    /**
     * Sets kind to 27, so invoke expects a nullable Long argument and a target of the lifecycle
     * type passed here.
     */
    constructor(liveData: androidx.lifecycle.E, job: H4.s_2) : this(liveData, 27)
