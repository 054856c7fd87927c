/*
 * Queries an NTP server once over UDP and turns its reply into a clock offset. requestTime sends
 * one client-mode packet holding the current wall-clock time, waits for a 48-byte reply, and
 * decodes it with SntpCodec. The reply is checked by validateReply before any offset is computed,
 * so a rejected reply throws rather than returning a result. The receive moment is measured with
 * SystemClock.elapsedRealtime, which wall-clock changes do not affect. The socket is opened and
 * closed within the one call.
 */
package ir.tapsell.mediation.clock.internal.ntp

import codec.SntpCodec

import sntp.NtpMode
import sntp.NtpPacket
import sntp.SntpResult

import android.os.SystemClock

import java.io.IOException
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.nio.ByteBuffer
import java.util.concurrent.TimeUnit

class SntpClient(private val port: Int = 123) {

    @Throws(IOException::class)
    fun requestTime(host: String?, timeoutInMilli: Long?): SntpResult {
        var ntpSocket: DatagramSocket? = null
        try {
            val address = InetAddress.getByName(host)
            ntpSocket = DatagramSocket()
            // A null timeout throws here, and a timeout of 0 makes receive block with no limit.
            ntpSocket!!.soTimeout = timeoutInMilli!!.toInt()
            val requestTime = System.currentTimeMillis()
            val requestTicks = SystemClock.elapsedRealtime()
            // Apart from the mode constant and the final time value, every field is sent as zero
            // or a fixed constant.
            val packet = NtpPacket(
                0.toByte(),
                3.toByte(),
                NtpMode.Client.value,
                0.toByte(),
                0.toByte(),
                0.toByte(),
                0.0,
                0.0,
                0.0,
                0.0,
                0.0,
                // NTP counts seconds from 1900, 2208988800 seconds before the Unix epoch
                TimeUnit.MILLISECONDS.toSeconds(requestTime) + 2208988800L
            )
            val request = SntpCodec.encode(packet).array()
            // Port 123 is the standard NTP port.
            ntpSocket!!.send(java.net.DatagramPacket(request, request.size, address, port))
            // The reply is read into this buffer's backing array, so decoding the buffer
            // afterwards sees the received bytes.
            val buffer = ByteBuffer.allocate(48)
            val response = buffer.array()
            val dataGramPacket = DatagramPacket(response, response!!.size)
            ntpSocket!!.receive(dataGramPacket)
            val responseTicks = SystemClock.elapsedRealtime()
            // The response time is the request's wall-clock time plus the elapsed monotonic ticks,
            // so a wall-clock change during the wait does not skew it.
            val responseTime = requestTime + (responseTicks - requestTicks)

            // originateTime is the time the SNTP client sent the request
            val receiveBuffer = SntpCodec.decode(buffer)

            // extract the results
            val leapIndicator = receiveBuffer.leapIndicator
            val mode = receiveBuffer.mode
            val stratum = receiveBuffer.stratum
            // The server timestamps are moved from the 1900 base to Unix time as whole seconds,
            // then converted to milliseconds.
            val originateTime = TimeUnit.SECONDS.toMillis(receiveBuffer.originateTimestamp.toLong() - 2208988800L)
            val receiveTime = TimeUnit.SECONDS.toMillis(receiveBuffer.receiveTimestamp.toLong() - 2208988800L)
            val transmitTime = TimeUnit.SECONDS.toMillis(receiveBuffer.transmitTimestamp.toLong() - 2208988800L)
            validateReply(leapIndicator, mode, stratum.toInt(), receiveBuffer.transmitTimestamp)
            // For example, originate 10000, receive 12000, transmit 12000 and response 11000 give
            // (12000-11000)+(12000-10000) = 3000, so the offset is 1500 ms ahead.
            val travelTime = transmitTime - responseTime + (receiveTime - originateTime)
            val offset = travelTime / 2
            // The result pairs the wall-clock response time with the monotonic tick taken at that
            // same moment, plus the offset.
            return SntpResult(responseTime, responseTicks, offset)
        } finally {
            // The socket is closed on every path, including when receive times out or validation
            // throws.
            ntpSocket?.close()
        }
    }

    companion object {
        /**
         * Runs the checks in order and throws on the first one that fails. Returning normally
         * means the reply passed every check.
         */
        @JvmStatic
        @Throws(`SntpClient$InvalidServerReplyException`::class)
        fun validateReply(leap: Byte, mode: Byte, stratum: Int, transmitTime: Long) {
            // a leap indicator of 3 marks an unsynchronized server clock
            if (leap == 3.toByte())
                throw `SntpClient$InvalidServerReplyException`("unsynchronized server")

            // only server (4) and broadcast (5) replies are accepted
            if (mode != 4.toByte() && mode != 5.toByte())
                throw `SntpClient$InvalidServerReplyException`(
                    "untrusted mode: $mode"
                )

            // Stratum must be 1-15 to be trusted
            if (stratum == 0 || stratum > 15)
                throw `SntpClient$InvalidServerReplyException`(
                    "untrusted stratum: $stratum"
                )


            if (transmitTime == 0L)
                throw `SntpClient$InvalidServerReplyException`("zero transmitTime")
        }
    }

}
