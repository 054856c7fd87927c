/*
 * Drives the whole host flow once and prints each step. It starts an AdServer, whose base URL goes
 * into the ApiBaseUrl property, and an NtpResponder. It then starts the SDK and MainActivity and
 * sends each channel method as the Flutter side would. Once the core is ready, it requests and
 * shows a rewarded ad, then lists what the server received. The finally block stops both servers
 * and clears the property.
 */
package com.sakhtplus.app

import app.AppStart
import app.bootstrap.SdkComponentRegistry
import app.network.ApiBaseUrl
import component.CoreComponent
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import stubs.adserver.AdServer
import stubs.ntp.NtpResponder

/**
 * The README's example: does the host's part (what the Flutter side and the person would do) and
 * prints what comes back. Run it with `mvn -B -q test -Dtest=Example`; the test run leaves it out.
 */
@RunWith(RobolectricTestRunner::class)
class Example {
    @Test
    fun run() {
        val server = AdServer(0)
        // start() returns the base URL, and the property and NTP responder are both in place
        // before AppStart.start() runs below.
        System.setProperty(ApiBaseUrl.PROPERTY, server.start())
        val ntp = NtpResponder(11123).apply { start() }
        try {
            println("== the app starts (SDK start-up from the manifest), then MainActivity")
            AppStart.start()
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

            println("== channel calls from the Flutter side")
            // Each pair is a method name and its arguments, where null sends a call without
            // arguments; setSecure goes twice, to turn the flag on and then off, and noSuchMethod
            // brings the not-implemented answer.
            val calls = listOf(
                "sdkInt" to null, "versionCode" to null, "versionName" to null, "installer" to null,
                "buildMarket" to null, "bazaarInstalled" to null, "deviceKey" to null, "paySite" to null,
                "inAppReport" to null, "setSecure" to mapOf("on" to true), "setSecure" to mapOf("on" to false),
                "downloadAndInstallUpdate" to mapOf("url" to ""), "myketBuy" to null, "myketOwned" to null,
                "consumePurchaseReturn" to null, "noSuchMethod" to null,
            )
            // Sends one call as the Flutter side would, waits for its answer, prints the method
            // with its arguments and the answer, and returns the answer.
            fun send(method: String, arguments: Map<String, Any?>?): Any? {
                val answer = Answer()
                activity.flutterEngine!!.dartExecutor.sendFromDart(MainActivity.CHANNEL, MethodCall(method, arguments), answer)
                answer.await()
                println("$method${arguments ?: ""} -> ${answer.value}")
                return answer.value
            }
            for ((method, arguments) in calls) send(method, arguments)

            println("== a rewarded ad over the channel: request, then show (answers whether it was rewarded)")
            val core = SdkComponentRegistry.getComponent(CoreComponent::class.java) as CoreComponent
            val ready = CountDownLatch(1)
            // The latch opens when the lifecycle's ready actions run; the wait ends after 30
            // seconds either way, and its result is not checked.
            core.lifecycleProvider.get().readyActions.runWhenDone { ready.countDown() }
            ready.await(30, TimeUnit.SECONDS)
            // Only a String answer is taken as the ad id; any other answer skips the show call.
            val adId = send("requestRewardedAd", mapOf("zoneId" to "test-rewarded-zone")) as? String
            if (adId != null) send("showRewardedAd", mapOf("adId" to adId))
            println("== what the ad server received")
            server.requests().forEach { println("${it.method} ${it.path}") }
        } finally {
            ntp.stop()
            server.stop()
            System.clearProperty(ApiBaseUrl.PROPERTY)
        }
    }

    /** The Flutter side's result: keeps the answer and runs the main looper until it comes. */
    private class Answer : MethodChannel.Result {
        var value: Any? = null
        /**
         * Kept apart from value because success may deliver null, which must still end the wait.
         */
        private var answered = false

        override fun success(result: Any?) { value = result; answered = true }
        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { value = "error $errorCode: $errorMessage"; answered = true }
        override fun notImplemented() { value = "not implemented"; answered = true }

        /**
         * Polls every 20 ms for up to 30 seconds, idling the main looper each time so replies
         * posted there can run; on timeout value becomes "no answer".
         */
        fun await() {
            val end = System.currentTimeMillis() + 30_000
            while (!answered && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper()
                Thread.sleep(20)
            }
            if (!answered) value = "no answer"
        }
    }
}
