/*
 * The fields of a 48-byte NTP packet. Timestamps are seconds since 1900; the transmit
 * timestamp is kept in whole seconds. The reference identifier is not kept (sent as zero).
 */
package sntp

data class NtpPacket(
    val leapIndicator: Byte,
    val versionNumber: Byte,
    val mode: Byte,
    val stratum: Byte,
    val poll: Byte,
    val precision: Byte,
    val rootDelay: Double,
    val rootDispersion: Double,
    val referenceTimestamp: Double,
    val originateTimestamp: Double,
    val receiveTimestamp: Double,
    val transmitTimestamp: Long
)
