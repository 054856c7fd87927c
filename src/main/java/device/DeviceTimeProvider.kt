/*
 * The device's time facts that reports carry and send: the time now, the time zone and whether the
 * user lets the network set time and zone, and the NTP server's time once the clock has synced.
 * No Play services trusted time is known here.
 */
package device

import android.content.Context
import android.provider.Settings
import app.common.AdHolder
import ir.tapsell.mediation.time.DeviceTimeInfo
import java.util.TimeZone

class DeviceTimeProvider(private val context: Context) {
    fun currentTimeInfo(): DeviceTimeInfo = DeviceTimeInfo(
        com.google.android.gms.internal.auth.j.s(),
        AdHolder.clockComponent?.ntpTime(),
        null,
        TimeZone.getDefault().id,
        globalFlag(Settings.Global.AUTO_TIME_ZONE),
        globalFlag(Settings.Global.AUTO_TIME),
    )

    private fun globalFlag(name: String): Boolean? =
        runCatching { Settings.Global.getInt(context.contentResolver, name) == 1 }.getOrNull()
}
