// Branches of TaskRunner.kt that belong to other libraries or products, moved here unchanged (out of the build).
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.F_2
import androidx.work.Tracer
import app.common.ContextTask
import app.futures.OperationCompleter
import ir.tapsell.sdk.T_2
import ir.tapsell.sdk.TapsellAdShowListener
import ir.tapsell.sdk.TapsellShowOptions
import ir.tapsell.sdk.advertiser.TapsellShowListenerManager
import ir.tapsell.sdk.d_2
import ir.tapsell.sdk.e_2
import ir.tapsell.sdk.o_2
import kotlin.jvm.functions.Function0

            1 -> {
                val scope = target as Tracer
                val tag = id
                val block = data as Function0<Unit>
                val lifecycle = owner as F_2
                val completer = options as OperationCompleter

                OperationKt.b(scope, tag, block, lifecycle, completer)
                return
            }

            2 -> {
                val delegate = target as GoogleSignInPlugin.Delegate
                val executor = data as Boolean?
                val result = owner as Messages.Result<List<String>>
                val callback = options as UserRecoverableAuthException

                // The fifth argument is the id passed at construction.
                GoogleSignInPlugin.Delegate.m(delegate, executor, result, callback, id)
            }

            else -> {
                val context = target as Context
                val courier = o_2.m(context)
                val adId = data as String

                // The ad is looked up by the zone id and ad id. A null result falls into the
                // expired/invalid branch below.
                val ad = courier.l(1, id, adId) as TapsellAd?
                val listener = owner as TapsellAdShowListener
                // Each failure branch logs its reason and passes the listener to T_2.E with its
                // own code: 0 for expired or invalid, 1 for already shown, 2 for unsupported
                // creative.
                if (ad == null || ad.adSuggestion == null || this.isExpired(ad)) {
                    e_2.h("TapsellPlatformController", "Ad is Expired/Invalid.")
                    T_2.E(d_2(listener, 0))
                } else if (ad.adSuggestion.isDoingReported) {
                    e_2.h("TapsellPlatformController", "Ad is already shown.")
                    T_2.E(d_2(listener, 1))
                } else if (ad.adSuggestion.creative != null && ad.adSuggestion.creative.isSupported) {
                    // The ad is marked as in progress and its show callbacks are subscribed before
                    // the activity starts, so a second run for the same ad hits the already-shown
                    // branch.
                    ad.adSuggestion.reportAdIsDoing(context)
                    TapsellShowListenerManager.getInstance().subscribeAdShowCallbacks(ad.adSuggestion.suggestionId.toString(), listener)
                    e_2.j(false, 4, e_2.p("TapsellPlatformController"), "Showing Ad", null)
                    TapsellShowListenerManager.getInstance().notifyAdOpened(ad)
                    val adIntent = Intent(context, TapsellAdActivity::class.java)

                    // The show options are copied into extras. Optional dialog texts, colours and
                    // resource ids are added only when set, so the activity can tell an absent
                    // value from a given one.
                    val options = this.options as TapsellShowOptions
                    adIntent.putExtra("ROTATION_MODE", options.rotationMode)
                    adIntent.putExtra("IMMERSIVE_MODE", options.isImmersiveMode)
                    adIntent.putExtra("BACK_DISABLED", options.isBackDisabled)
                    adIntent.putExtra(
                        "VIDEO_BANNER_DEVICE_BACK_BUTTON",
                        options.isVideoBannerDeviceBackButton
                    )
                    adIntent.putExtra(
                        "VIDEO_BANNER_DEVICE_BACK_BUTTON_START_DURATION",
                        options.videoBannerDeviceBackButtonStartDuration
                    )
                    adIntent.putExtra("SHOW_DIALOG", options.isShowDialog)
                    if (options.warnBackPressedDialogTitle != null) {
                        adIntent.putExtra("BACK_DIAlOG_TITLE", options.warnBackPressedDialogTitle)
                    }
                    if (options.warnBackPressedDialogTitleTextColor != null) {
                        adIntent.putExtra("BACK_DIAlOG_TITLE_TEXT_COLOR", options.warnBackPressedDialogTitleTextColor)
                    }
                    if (options.warnBackPressedDialogMessage != null) {
                        adIntent.putExtra("BACK_DIAlOG_MESSAGE", options.warnBackPressedDialogMessage)
                    }
                    if (options.warnBackPressedDialogMessageTextColor != null) {
                        adIntent.putExtra("BACK_DIAlOG_MESSAGE_TEXT_COLOR", options.warnBackPressedDialogMessageTextColor)
                    }
                    if (options.warnBackPressedDialogPositiveButtonText != null) {
                        adIntent.putExtra("BACK_DIAlOG_BTN_POSITIVE_TEXT", options.warnBackPressedDialogPositiveButtonText)
                    }
                    if (options.warnBackPressedDialogNegativeButtonText != null) {
                        adIntent.putExtra("BACK_DIAlOG_BTN_NEGATIVE_TEXT", options.warnBackPressedDialogNegativeButtonText)
                    }
                    if (options.warnBackPressedDialogPositiveButtonBackgroundResId != null) {
                        adIntent.putExtra("BACK_DIAlOG_BTN_POSITIVE_BACKGROUND_RES_ID", options.warnBackPressedDialogPositiveButtonBackgroundResId)
                    }
                    if (options.warnBackPressedDialogNegativeButtonBackgroundResId != null) {
                        adIntent.putExtra("BACK_DIAlOG_BTN_NEGATIVE_BACKGROUND_RES_ID", options.warnBackPressedDialogNegativeButtonBackgroundResId)
                    }
                    if (options.warnBackPressedDialogPositiveButtonTextColor != null) {
                        adIntent.putExtra("BACK_DIAlOG_BTN_POSITIVE_TEXT_COLOR", options.warnBackPressedDialogPositiveButtonTextColor)
                    }
                    if (options.warnBackPressedDialogNegativeButtonTextColor != null) {
                        adIntent.putExtra("BACK_DIAlOG_BTN_NEGATIVE_TEXT_COLOR", options.warnBackPressedDialogNegativeButtonTextColor)
                    }
                    if (options.warnBackPressedDialogBackgroundResId != null) {
                        adIntent.putExtra("BACK_DIAlOG_BACKGROUND_RES_ID", options.warnBackPressedDialogBackgroundResId)
                    }
                    if (options.backDisabledToastMessage != null) {
                        adIntent.putExtra("BACK_DISABLED_TOAST_MESSAGE", options.backDisabledToastMessage)
                    }
                    adIntent.putExtra("ZONE_ID", id)
                    adIntent.putExtra("AD_ID", adId)
                    adIntent.putExtra("LOAD_STATE", 1)
                    // The activity is started from a main-looper post, so this runnable may itself
                    // run on a background thread.
                    Handler(Looper.getMainLooper()).post(ContextTask(context, 15, adIntent))
                } else {
                    e_2.h("TapsellPlatformController", "This type of ad is not supported with this version of sdk.")
                    T_2.E(d_2(listener, 2))
                }
            }

import androidx.work.OperationKt
import com.google.android.gms.auth.UserRecoverableAuthException
import io.flutter.plugins.googlesignin.GoogleSignInPlugin
import io.flutter.plugins.googlesignin.Messages
import ir.tapsell.sdk.TapsellAd
import ir.tapsell.sdk.advertiser.TapsellAdActivity
import java.util.Calendar

    constructor(
        target: GoogleSignInPlugin.Delegate,
        data: Boolean?,
        owner: Messages.Result<List<String>>,
        options: UserRecoverableAuthException,
        id: String,
    ) {
        // Sign-in form, which keeps the delegate, flag, result and exception in the order
        // Delegate.m expects them.
        this.kind = 2
        this.target = target
        this.data = data
        this.owner = owner
        this.id = id
        this.options = options
    }

    /**
     * Returns false when the ad has no expiration time. It returns true when the ad has an
     * expiration but no cache time. Otherwise the ad is expired once cacheTime plus expiration is
     * earlier than now; for example, cache 1000 plus expiry 500 against now 1600 gives 1500 <
     * 1600, so it is expired.
     */
    private fun isExpired(requestResultModel: TapsellAd): Boolean {
        if (requestResultModel.adSuggestion.expirationTimeInMillis == null) {
            return false
        }
        return if (requestResultModel.cacheTime == null) {
            true
        } else requestResultModel.cacheTime + requestResultModel.adSuggestion.expirationTimeInMillis < Calendar.getInstance().timeInMillis
    }
