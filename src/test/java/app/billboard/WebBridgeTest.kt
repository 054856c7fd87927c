package app.billboard

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class WebBridgeTest {
    @Test
    fun startIntentFromTheWebAdReachesTheClickHandler() {
        val heard = LinkedBlockingQueue<Any>()
        val bridge = BillboardJsBridge({}, { heard.put(it!!) })

        bridge.startIntent("android.intent.action.VIEW", "http://localhost/landing", "false", "7", null)

        assertEquals(
            IntentData("android.intent.action.VIEW", "http://localhost/landing", "false", "7", null),
            heard.poll(5, TimeUnit.SECONDS)
        )
    }
}
