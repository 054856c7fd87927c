/*
 * Checks the clock component that AppStart registers against an NtpResponder on the manifest's
 * port. After sync, a one-hour offset set on the responder shows in ntpTime. A silent responder
 * makes sync throw NTPSyncException and leaves ntpTime null.
 */
package clock

import app.AppStart
import app.bootstrap.SdkComponentRegistry
import ir.tapsell.mediation.clock.internal.ntp.NTPSyncException
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.ntp.NtpResponder

@RunWith(RobolectricTestRunner::class)
class ClockComponentTest {
    // the port that the manifest's NTP_SERVER names
    private val responder = NtpResponder(11123).also { it.start() }

    /**
     * Each test instance opens its own responder on the same fixed port, so it is stopped after
     * every test.
     */
    @After
    fun stop() = responder.stop()

    private fun startClock(): ClockComponentImpl {
        AppStart.start()
        return SdkComponentRegistry.getComponent(ClockComponent::class.java) as ClockComponentImpl
    }

    @Test
    fun ntpTimeComesFromTheResponder() {
        responder.setOffsetMillis(3_600_000)
        val clock = startClock()
        clock.sync()
        // The 2000 ms delta allows for the time between sync and this read.
        assertEquals(3_600_000.0, (clock.ntpTime()!! - System.currentTimeMillis()).toDouble(), 2000.0)
    }

    @Test
    fun silentResponderGivesNTPSyncException() {
        responder.setSilent(true)
        val clock = startClock()
        assertThrows(NTPSyncException::class.java) { clock.sync() }
        assertEquals(null, clock.ntpTime())
    }
}
