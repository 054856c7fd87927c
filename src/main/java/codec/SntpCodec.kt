/*
 * Writes an NtpPacket into the 48-byte NTP wire format and reads one back. Delays are 16.16
 * fixed-point seconds, timestamps 32.32 fixed-point seconds, all big-endian.
 */
package codec

import sntp.NtpPacket
import java.nio.ByteBuffer

object SntpCodec {

    private const val FRACTION = 4294967296.0

    fun encode(packet: NtpPacket): ByteBuffer {
        val buffer = ByteBuffer.allocate(48)
        buffer.put(((packet.leapIndicator.toInt() shl 6) or (packet.versionNumber.toInt() shl 3) or packet.mode.toInt()).toByte())
        buffer.put(packet.stratum)
        buffer.put(packet.poll)
        buffer.put(packet.precision)
        buffer.putInt((packet.rootDelay * 65536).toLong().toInt())
        buffer.putInt((packet.rootDispersion * 65536).toLong().toInt())
        buffer.putInt(0)
        putTimestamp(buffer, packet.referenceTimestamp)
        putTimestamp(buffer, packet.originateTimestamp)
        putTimestamp(buffer, packet.receiveTimestamp)
        putTimestamp(buffer, packet.transmitTimestamp.toDouble())
        buffer.flip()
        return buffer
    }

    fun decode(buffer: ByteBuffer): NtpPacket {
        val first = buffer.get(0).toInt()
        return NtpPacket(
            ((first shr 6) and 3).toByte(),
            ((first shr 3) and 7).toByte(),
            (first and 7).toByte(),
            buffer.get(1),
            buffer.get(2),
            buffer.get(3),
            unsigned(buffer.getInt(4)) / 65536.0,
            unsigned(buffer.getInt(8)) / 65536.0,
            timestamp(buffer, 16),
            timestamp(buffer, 24),
            timestamp(buffer, 32),
            unsigned(buffer.getInt(40))
        )
    }

    private fun putTimestamp(buffer: ByteBuffer, seconds: Double) {
        val whole = Math.floor(seconds)
        buffer.putInt(whole.toLong().toInt())
        buffer.putInt(((seconds - whole) * FRACTION).toLong().toInt())
    }

    private fun timestamp(buffer: ByteBuffer, index: Int): Double =
        unsigned(buffer.getInt(index)) + unsigned(buffer.getInt(index + 4)) / FRACTION

    private fun unsigned(value: Int): Long = value.toLong() and 0xFFFFFFFFL
}
