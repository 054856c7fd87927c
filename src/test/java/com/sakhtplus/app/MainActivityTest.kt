/*
 * Tests MainActivity's method channel by playing the Flutter side through the activity's
 * DartExecutor, answering each call after the main looper idles. The tests cover the device key
 * derivation, the secure window flag and the update download through DownloadManager, with its
 * status messages to Dart and the installer intent. They also cover the install permission
 * request, package lookups and the purchase return taken from the intents that open the activity.
 */
package com.sakhtplus.app

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.provider.Settings
import android.view.WindowManager
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.io.File
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * A fresh activity, built and brought up through setup(), for every test instance.
     */
    private val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    private val activity = controller.get()

    // Plays the Flutter side: sends one call on the app's channel and returns what it answered.
    private fun call(method: String, arguments: Map<String, Any?>? = null): Any? {
        // Stays "no answer" when no reply arrives while the looper idles.
        var answer: Any? = "no answer"
        activity.flutterEngine!!.dartExecutor.sendFromDart(MainActivity.CHANNEL, MethodCall(method, arguments),
            object : MethodChannel.Result {
                override fun success(result: Any?) { answer = result }
                override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { answer = "error $errorCode" }
                override fun notImplemented() { answer = "not implemented" }
            })
        ShadowLooper.idleMainLooper()
        return answer
    }

    @Test
    fun deviceKeyIsTwelveBase32CharactersOfAndroidIdAndSalt() {
        Settings.Secure.putString(activity.contentResolver, Settings.Secure.ANDROID_ID, "5f2a9c01d7e3b864")
        // The expected key is the SHA-256 of ANDROID_ID followed by deviceKeySalt. The first eight
        // digest bytes are read as a big-endian long and shifted right by 4 to keep the top 60
        // bits. These are cut into twelve 5-bit groups, from it = 11 (bits 55 to 59) down to it =
        // 0 (bits 0 to 4), each indexing the 32-letter alphabet.
        val digest = MessageDigest.getInstance("SHA-256").digest(("5f2a9c01d7e3b864" + activity.deviceKeySalt).toByteArray())
        val first60Bits = ByteBuffer.wrap(digest).long ushr 4
        val expected = (11 downTo 0).map { "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567"[(first60Bits ushr (5 * it)).toInt() and 31] }.joinToString("")
        assertEquals(expected, call("deviceKey"))
    }

    @Test
    fun setSecureSetsAndClearsTheSecureFlag() {
        assertEquals(true, call("setSecure", mapOf("on" to true)))
        // Kotlin's infix and binds tighter than !=, so this tests whether the FLAG_SECURE bit is
        // set.
        assertTrue(activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE != 0)
        call("setSecure", mapOf("on" to false))
        assertEquals(0, activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE)
    }

    @Test
    fun emptyUpdateUrlIsRefused() {
        // A URL of a single space counts as empty.
        assertEquals(mapOf("ok" to false, "message" to "empty_url"), call("downloadAndInstallUpdate", mapOf("url" to " ")))
    }

    @Test
    fun updateDownloadIsEnqueuedAndItsCompletionOpensTheInstaller() {
        // Install permission is granted first; without it the call asks for permission instead of
        // downloading.
        shadowOf(activity.packageManager).setCanRequestPackageInstalls(true)
        val statuses = ArrayList<Any?>()
        // Records the arguments of every call the activity sends to the Dart side, which here are
        // the status maps.
        activity.flutterEngine!!.dartExecutor.dartSide = { _, sent, _ -> statuses.add(sent.arguments) }
        val answer = call("downloadAndInstallUpdate", mapOf("url" to "http://127.0.0.1:8080/update.apk", "versionName" to "1.6.3"))
        assertEquals(mapOf("ok" to true, "message" to "started"), answer)
        assertEquals(listOf(mapOf("state" to "start", "progress" to 0)), statuses)

        val downloads = activity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        // getRequest(0) and the broadcast's id 0L below both refer to this one download.
        val request = shadowOf(downloads).getRequest(0)
        assertEquals("http://127.0.0.1:8080/update.apk", shadowOf(request).uri.toString())
        shadowOf(request).status = DownloadManager.STATUS_SUCCESSFUL
        // The file is written under updates in the external files directory, the path the
        // installer URI names, before the completion broadcast.
        File(activity.getExternalFilesDir(null), "updates/update.apk").writeText("apk")
        activity.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L))
        ShadowLooper.idleMainLooper()

        val installer = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, installer.action)
        assertEquals("application/vnd.android.package-archive", installer.type)
        // The APK is handed over as a content URI under the app's provider authority, not as a
        // file path.
        assertEquals("content://com.sakhtplus.app.provider/updates/update.apk", installer.data.toString())
        assertEquals(mapOf("state" to "install", "progress" to 100), statuses.last())
    }

    @Test
    fun progressIsPolledUntilTheDownloadEndsAndAFailedOneReportsError() {
        shadowOf(activity.packageManager).setCanRequestPackageInstalls(true)
        val statuses = ArrayList<Any?>()
        activity.flutterEngine!!.dartExecutor.dartSide = { _, sent, _ -> statuses.add(sent.arguments) }
        call("downloadAndInstallUpdate", mapOf("url" to "http://127.0.0.1:8080/update.apk"))
        val downloads = activity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val request = shadowOf(shadowOf(downloads).getRequest(0))
        // 50 of 200 bytes, so a poll within the 500 ms idle reports 25 percent.
        request.totalSize = 200
        request.bytesSoFar = 50
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
        assertEquals(mapOf("state" to "progress", "progress" to 25), statuses.last())

        request.status = DownloadManager.STATUS_FAILED
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
        activity.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L))
        // The five-second idle gives any further polls room to report, so the exact list below
        // also checks that nothing follows the error.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
        assertEquals(listOf("start", "progress", "progress", "error"), statuses.map { (it as Map<*, *>)["state"] })
        // A failed download starts no installer.
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun myketBuyAnswersThatPaymentIsNotActive() {
        assertEquals(mapOf("ok" to false, "message" to "پرداختِ مایکت در این نسخه فعال نیست"), call("myketBuy"))
    }

    @Test
    fun updateWithoutInstallPermissionAsksForIt() {
        // Without install permission, the call answers need_permission and starts the
        // unknown-app-sources settings screen for a result.
        shadowOf(activity.packageManager).setCanRequestPackageInstalls(false)
        assertEquals(mapOf("ok" to false, "message" to "need_permission"), call("downloadAndInstallUpdate", mapOf("url" to "http://127.0.0.1:8080/update.apk")))
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, shadowOf(activity).nextStartedActivityForResult.intent.action)
    }

    @Test
    fun bazaarInstalledFollowsThePackageManager() {
        assertEquals(false, call("bazaarInstalled"))
        // Once a package with that name is known to the package manager, the answer turns true.
        shadowOf(activity.packageManager).installPackage(PackageInfo().apply { packageName = "com.farsitel.bazaar" })
        assertEquals(true, call("bazaarInstalled"))
    }

    @Test
    fun purchaseReturnIsTheDataOfTheIntentThatOpensOrReturnsToTheAppAnsweredOnce() {
        val opening = Intent(Intent.ACTION_VIEW, Uri.parse("http://localhost/purchase?status=opened"))
        // A fresh activity opened with a VIEW intent keeps that intent's data string as
        // purchaseReturn.
        assertEquals(opening.dataString, Robolectric.buildActivity(MainActivity::class.java, opening).setup().get().purchaseReturn)
        // newIntent on the running activity replaces the pending return; consumePurchaseReturn
        // hands it out once and then answers null.
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("http://localhost/purchase?status=paid")))
        assertEquals("http://localhost/purchase?status=paid", call("consumePurchaseReturn"))
        assertEquals(null, call("consumePurchaseReturn"))
    }

    @Test
    fun unknownMethodIsNotImplemented() {
        assertEquals("not implemented", call("noSuchMethod"))
    }
}
