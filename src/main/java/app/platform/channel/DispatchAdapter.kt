/*
 * Answers Flutter method-channel calls for the host activity, which arrives as payload. Each
 * method name either replies at once with a fixed or computed value, or hands the Result to a
 * runnable or ad listener and returns without replying itself. Null or unmatched names fall
 * through to notImplemented. The activity's purchaseReturn is the only activity state written
 * here, and it is read and cleared in one step.
 */
package app.platform.channel

import android.os.Build
import android.provider.Settings

import app.tasks2.AdCallback
import app.tasks2.AdLoader
import app.tasks2.ResultRunnable
import app.tasks2.TaskRunnable
import app.tasks2.WindowFlagRunnable

import com.sakhtplus.app.MainActivity
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import ir.tapsell.mediation.Ads

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

// Shared callback implementation; [kind] selects the behaviour and [payload] holds its captured value.
class DispatchAdapter(
    @JvmField val kind: Int,
    @JvmField val payload: Any?,
) : MethodChannel.MethodCallHandler {

    /**
     * Declares the exception MessageDigest.getInstance may raise in deviceKey, for Java callers;
     * Kotlin itself does not require the declaration.
     */
    @Throws(NoSuchAlgorithmException::class)
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        val method = call.method
        if (method != null) {
            // The cast runs before the name is matched, so every non-null method needs payload to
            // be a MainActivity, even methods that never use it.
            val activity = payload as MainActivity
            when (method) {
                "sdkInt" -> {
                    result.success(Build.VERSION.SDK_INT)
                    return
                }
                "versionCode" -> {
                    // Version values are constants here, not read from the package manager.
                    result.success(100140)
                    return
                }
                "versionName" -> {
                    result.success("1.6.2")
                    return
                }

                "setSecure" -> {
                    // A missing or null on argument counts as false; the success reply is sent
                    // before the runnable runs on the UI thread, so it does not confirm the flag
                    // change.
                    val on = (call.argument("on") as Boolean?) ?: false
                    activity.runOnUiThread(
                        WindowFlagRunnable(
                            on,
                            activity
                        )
                    )
                    result.success(true)
                    return
                }

                "downloadAndInstallUpdate" -> {
                    val url = call.argument("url") as String? ?: ""
                    val version = call.argument("versionName") as String? ?: ""
                    // A missing url becomes empty and is rejected here with an ok false map;
                    // otherwise the Result goes to TaskRunnable, which owns the reply.
                    if (url.isBlank()) {
                        result.success(
                            mapOf(
                                "ok" to false,
                                "message" to "empty_url",
                            )
                        )
                        return
                    }
                    activity.runOnUiThread(
                        TaskRunnable(
                            activity,
                            result,
                            url,
                            version,
                            0,
                        )
                    )
                    return
                }

                "paySite" -> {
                    result.success(true)
                    return
                }
                "myketBuy" -> {
                    try {
                        // Reading the value serves only as a check: if it throws, the catch
                        // replies with a map holding ok false, a fixed message and an empty token;
                        // otherwise the runnable gets false and a fixed message.
                        activity.myketBilling.value
                        activity.runOnUiThread(
                            ResultRunnable(
                                result,
                                false,
                                "پرداختِ مایکت در این نسخه فعال نیست",
                            )
                        )
                    } catch (e: Throwable) {
                        result.success(
                            mapOf(
                                "ok" to false,
                                "message" to "بیلینگِ مایکت در دسترس نیست",
                                "token" to "",
                            )
                        )
                    }
                    return
                }

                "inAppReport" -> {
                    result.success(true)
                    return
                }
                "myketOwned" -> {
                    try {
                        // Same check as myketBuy; on success the runnable gets null in both
                        // remaining slots, and on failure the reply is a map with owned null and
                        // an empty token.
                        activity.myketBilling.value
                        activity.runOnUiThread(
                            F0.f_2(
                                result,
                                null,
                                null,
                            )
                        )
                    } catch (e: Throwable) {
                        result.success(
                            mapOf(
                                "owned" to null,
                                "token" to "",
                            )
                        )
                    }
                    return
                }

                "bazaarInstalled" -> {
                    val installed = try {
                        // getPackageInfo throws when the package is not installed, and the catch
                        // turns that into false.
                        activity.packageManager.getPackageInfo("com.farsitel.bazaar", 0)
                        true
                    } catch (e: Exception) {
                        false
                    }
                    result.success(installed)
                    return
                }

                "consumePurchaseReturn" -> {
                    // Read, then clear, so each stored value is delivered once and a second call
                    // gets null.
                    val data = activity.purchaseReturn
                    result.success(data)
                    activity.purchaseReturn = null
                    return
                }

                // The SDK's rewarded calls: the host's listeners answer once, with the filled ad's
                // id (null when none filled) and with whether the shown ad was rewarded.
                "requestRewardedAd" -> {
                    // A missing zoneId or adId is passed on as an empty string rather than
                    // rejected.
                    Ads.requestRewardedAd(call.argument("zoneId") as String? ?: "", AdLoader(activity, result))
                    return
                }
                "showRewardedAd" -> {
                    Ads.showRewardedAd(call.argument("adId") as String? ?: "", activity, AdCallback(activity, result))
                    return
                }

                "installer" -> {
                    // Both names report the same fixed string.
                    result.success("site")
                    return
                }
                "buildMarket" -> {
                    result.success("site")
                    return
                }

                "deviceKey" -> {
                    val androidId = try {
                        // A missing or unreadable ANDROID_ID becomes empty, which leaves the key
                        // derived from the salt alone.
                        Settings.Secure.getString(activity.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
                    } catch (e: Exception) {
                        ""
                    }
                    val saltedAndroidId = "$androidId${activity.deviceKeySalt}"
                    // SHA-256 yields 32 bytes, 256 bits, for the encoding below.
                    val digest = MessageDigest.getInstance("SHA-256").digest(saltedAndroidId.toByteArray())
                    // Base32-encode the digest.
                    val base32Chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567"
                    val sb = StringBuilder()
                    var buffer = 0
                    var bitsLeft = 0
                    // Bits are taken high-first, five at a time; e.g. a first byte 0xFF gives
                    // buffer 255 with 8 bits, emits index (255 shr 3) and 31 = 31, the letter 7,
                    // and keeps 3 bits pending. Old bits may shift out of the Int, but only the
                    // lowest 12 bits are ever read, and those lost bits were already emitted.
                    for (b in digest) {
                        buffer = (buffer shl 8) or (b.toInt() and 0xFF)
                        bitsLeft += 8
                        while (bitsLeft >= 5) {
                            bitsLeft -= 5
                            val index = (buffer shr bitsLeft) and 0x1F
                            sb.append(base32Chars[index])
                        }
                    }
                    // 256 bits give 51 full characters with one bit unused; only the first 12
                    // characters, 60 bits of the digest, are returned.
                    val code = sb.toString().take(12)
                    result.success(code)
                    return
                }
            }
        }
        // Reached for a null method name or for any name not matched above.
        result.notImplemented()
    }
}
