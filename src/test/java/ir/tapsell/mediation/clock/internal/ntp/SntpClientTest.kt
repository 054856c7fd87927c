/*
 * Tests SntpClient against an NtpResponder on the loopback address and against a raw UDP socket.
 * The responder's offset comes back in the result, and a silent responder makes requestTime time
 * out. Bad replies fail with InvalidServerReplyException carrying a message.
 */
package ir.tapsell.mediation.clock.internal.ntp

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.ntp.NtpResponder
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.SocketTimeoutException
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class SntpClientTest {
    private val responder = NtpResponder(0)
    /**
     * start() returns the port the responder took, and the client is built with it.
     */
    private val client = SntpClient(responder.start())

    @After
    fun stop() = responder.stop()

    @Test
    fun offsetComesFromTheResponder() {
        responder.setOffsetMillis(3_600_000)
        val result = client.requestTime("127.0.0.1", 2000)
        // timestamps go through whole seconds, so the offset is right to within a second or so
        assertEquals(3_600_000.0, result.offset.toDouble(), 2000.0)
    }

    @Test
    fun silentResponderTimesOut() {
        responder.setSilent(true)
        // A 300 ms timeout keeps this test short.
        assertThrows(SocketTimeoutException::class.java) { client.requestTime("127.0.0.1", 300) }
    }

    @Test
    fun unsynchronizedServerIsRejected() {
        val e = assertThrows(`SntpClient$InvalidServerReplyException`::class.java) {
            // validateReply is called directly, with no network, on values that fail the
            // synchronization check.
            SntpClient.validateReply(3, 4, 1, 1000L)
        }
        assertEquals("unsynchronized server", e.message)
    }

    @Test
    fun zeroTransmitTimestampIsRejected() {
        // a server-mode, stratum-1 reply whose timestamps are all zero
        val server = DatagramSocket(0, InetAddress.getLoopbackAddress())
        // A daemon thread answers one request and ends, so it cannot keep the JVM alive if no
        // request comes.
        thread(isDaemon = true) {
            val request = DatagramPacket(ByteArray(48), 48)
            server.receive(request)
            server.send(DatagramPacket(ByteArray(48).also { it[0] = 0x24; it[1] = 1 }, 48, request.socketAddress))
        }
        try {
            val e = assertThrows(`SntpClient$InvalidServerReplyException`::class.java) {
                SntpClient(server.localPort).requestTime("127.0.0.1", 2000)
            }
            assertEquals("zero transmitTime", e.message)
        } finally {
            // Closing the socket also ends a receive still waiting on the thread.
            server.close()
        }
    }
}
