/*
 * One SNTP answer: the wall-clock response time, the monotonic tick taken at that moment, and
 * the server clock's offset from the device clock, all in milliseconds.
 */
package sntp

data class SntpResult(
    val responseTime: Long,
    val responseTicks: Long,
    val offset: Long
)
