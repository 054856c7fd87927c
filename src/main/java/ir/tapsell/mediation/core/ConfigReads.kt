/*
 * Reads of the SDK config: configId is the config id that reports carry (CoreUtils.parseId
 * reads the same key).
 */
package ir.tapsell.mediation.core

import app.bootstrap.AppStatus
import app.bootstrap.ConfigReader
import app.bootstrap.JsonObjectWrapper
import ir.tapsell.mediation.core.CoreUtils.Companion.parseAppStatus

object ConfigReads {
    @JvmStatic
    fun configId(config: ConfigReader): String = config.getString("id", "YOUR_APP_ID")

    /** The app status the config gives. */
    @JvmStatic
    fun appStatus(config: app.bootstrap.JsonObjectWrapper): app.bootstrap.AppStatus = CoreUtils.run { config.parseAppStatus() }
}
