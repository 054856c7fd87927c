/*
 * Runs one of five deferred steps picked by variant, casting receiver to the type that step needs;
 * a mismatched receiver throws ClassCastException. Variants 0 and 2 schedule or cancel the
 * billboard or core config fetch according to configUpdateEnabled. Variant 1 emits true on
 * Singletons.helper, 3 sends a stopConnection command, and any other value disconnects.
 */
package app.billboard

import app.bootstrap.ConfigProvider
import com.google.android.gms.internal.auth.j

class ConfigUpdateAction(private val variant: Int, private val receiver: Any) : () -> Unit {
    override fun invoke() {
        when (variant) {
            0 -> (receiver as BillboardConfigFetcher).run {
                val config = billboardConfig
                val enabled = config.getBoolean("configUpdateEnabled", false)
                val scheduler = taskScheduler
                if (enabled) {
                    // The interval, defaulting to j.j(1), becomes the spec's flex window; the
                    // period stays at 5 hours.
                    val interval = config.getDuration("configUpdateInterval", j.j(1))
                    scheduler.schedule(ConfigFetchTaskSpec(interval, 0))
                } else {
                    // This must equal the variant 0 taskName in ConfigFetchTaskSpec, or the cancel
                    // misses the work.
                    scheduler.cancel("billboard_config_fetch_task")
                }
            }

            1 -> Singletons.helper.emit(true)

            2 -> (receiver as ConfigProvider).run {
                val config = config
                val enabled = config.getBoolean("configUpdateEnabled", false)
                val scheduler = scheduler
                if (enabled) {
                    val interval = config.getDuration("configUpdateInterval", j.j(1))
                    scheduler.schedule(ConfigFetchTaskSpec(interval, 2))
                } else {
                    scheduler.cancel("tapsell_config_fetch_task")
                }
            }

        }
    }
}
