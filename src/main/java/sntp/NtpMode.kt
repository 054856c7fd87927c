/*
 * NTP association modes, as the 3-bit mode field of a packet carries them.
 */
package sntp

enum class NtpMode(val value: Byte) {
    Client(3)
}
