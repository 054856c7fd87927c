/*
 * Keeps the offset between this device's clock and an NTP server's. sync asks the server (host
 * and port from the manifest meta-data NTP_SERVER, "host:port") once with SntpClient; a failed or
 * rejected answer, or none within the timeout, raises NTPSyncException and leaves the offset as it
 * was.
 */
package clock

import component.CoreComponent
import ir.tapsell.mediation.clock.internal.ntp.NTPSyncException
import ir.tapsell.mediation.clock.internal.ntp.SntpClient
import java.io.IOException

class ClockComponentImpl(
    override val coreComponent: CoreComponent,
    server: String,
    private val timeoutMillis: Long = 3000L
) : ClockComponent {
    val host: String = server.substringBeforeLast(':')
    private val client = SntpClient(server.substringAfterLast(':').toInt())

    @Volatile
    var offset: Long? = null
        private set

    override fun ntpTime(): Long? = offset?.let { System.currentTimeMillis() + it }

    fun sync() {
        try {
            offset = client.requestTime(host, timeoutMillis).offset
        } catch (e: IOException) {
            throw NTPSyncException("No valid answer from NTP server $host: ${e.message}")
        }
    }

    companion object {
        const val SERVER_KEY = "ir.tapsell.mediation.NTP_SERVER"
    }
}
