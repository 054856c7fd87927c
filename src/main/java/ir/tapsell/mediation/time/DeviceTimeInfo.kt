/*
 * The device's clock facts sent with reports: its time, the NTP and Google NTP times when known,
 * its time zone and whether zone and time are set automatically.
 */
package ir.tapsell.mediation.time

import app.json.Duration

data class DeviceTimeInfo(
    val time: Duration,
    val ntpTime: Long?,
    val googleNtpTime: Long?,
    val timezone: String,
    val autoTimeZone: Boolean?,
    val autoTime: Boolean?,
)
