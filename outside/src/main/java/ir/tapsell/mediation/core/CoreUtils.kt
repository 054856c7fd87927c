// Parts of CoreUtils.kt that belong to other libraries or products (concurrent-futures, androidx.biometric, the older SDK request headers, stdlib ProgressionUtil, Guava lenientFormat, kotlin Result helpers), moved here unchanged (out of the build).
import ir.tapsell.sdk.SdkStorage
import api.CoreApi
import sdk.SdkState
import android.app.Application
import android.os.Build
import shared.SharedInstance
import ir.tapsell.sdk.models.requestModels.userExtraInfo.UserExtraInfo
import java.util.Date
import java.util.HashMap
import java.util.TimeZone
import java.util.logging.Level
import java.util.logging.Logger
import q.q_2
import x.d_2
import x.g_2
import x.h_2
import store.StoreInstance


    abstract fun shouldMerge(node: h_2, previousNode: d_2?, nextNode: d_2?): Boolean

    abstract fun isSameItem(node: h_2, oldItem: Any?, newItem: Any?): Boolean

    abstract fun shouldCombine( node: h_2, link: g_2?, nextLink: g_2? ): Boolean

    abstract fun onSwapped( link: g_2?, nextLink: g_2? )

    abstract fun onAttachedTo( link: g_2, thread: Thread?)

    open fun onAuthenticationSucceeded( result: q_2 ) {

    }

    open fun onAuthenticationError( errorCode: Int, errString: CharSequence ){

    }

    open fun onAuthenticationFailed( ) {}

        /**
         * Cache of the raw token. When it is null or empty, getAuthorizationHeader refills it from
         * storage.
         */
        @JvmField
        var authorization: String? = null
        @JvmField
        var cachedValue: String? = null
        @JvmField
        var coreApi: CoreApi? = null
        @JvmField
        var sharedInstance: SharedInstance? = null
        @JvmField
        var storeInstance: StoreInstance? = null

        /**
         * Each call builds a new map. When userExtraInfo is null, the device fields derived from
         * it become empty strings.
         */
        @JvmStatic
        fun buildHeaders(): HashMap<String, String?> {
            val headers = HashMap<String, String?>()

            headers["device-model"] = (SdkState.instance.userExtraInfo as UserExtraInfo?).let { if (it == null) "" else it.deviceModel }
            headers["device-os"] = "android"
            headers["t-network-type"] = (SdkState.instance.userExtraInfo as UserExtraInfo?).let { if (it == null) "" else it.networkType.toString() }
            headers["app-package-name"] = (SdkState.instance.application as Application).getPackageName()
            headers["device-os-version"] = Build.VERSION.SDK_INT.toString()
            headers["device-client-date"] = System.currentTimeMillis().toString()
            headers["device-client-timezone"] = TimeZone.getDefault().id
            // The offset is converted from milliseconds to hours as a decimal, for example
            // 12600000 ms becomes "3.5".
            headers["device-client-timezone-offset"] =
                (TimeZone.getDefault().getOffset(Date().time) / 3600000.0).toString()
            headers["sdk-version"] = "4.9.15"
            headers["dev-platform"] = "Android"
            headers["device-imei"]  = (SdkState.instance.userExtraInfo as UserExtraInfo?).let { if (it == null) "" else it.imei }
            headers["User-Agent"]   = (SdkState.instance.userAgent as String?) ?: ""
            headers["developer-key"]= SdkState.developerKey()
            headers["Content-Type"] = "application/json; charset=utf-8"
            if (getAuthorizationHeader() != null) {
                headers["authorization"] = getAuthorizationHeader()
            }
            if ((SdkState.instance.userExtraInfo as UserExtraInfo?).let { if (it == null) "" else it.userId } != null) {
                headers["t-user-id"] = (SdkState.instance.userExtraInfo as UserExtraInfo?).let { if (it == null) "" else it.userId }
            }
            if ((SdkState.instance.userExtraInfo as UserExtraInfo?).let { if (it == null) "" else it.customerUserId } != null) {
                headers["customer-user-id"] =
                    (SdkState.instance.userExtraInfo as UserExtraInfo?).let { if (it == null) "" else it.customerUserId }
            }
            return headers
        }

        @JvmStatic
        fun getAuthorizationHeader(): String {
            if (authorization.isNullOrEmpty()) {
                authorization = SdkStorage.getInstance().getString("authorization")
            }
            // If storage also yields null, the result is an empty string rather than null.
            return authorization?.let { "bearer $it" } ?: ""
        }


        @JvmStatic
        fun alignToStep(current: Int, target: Int, step: Int): Int {
            if (step > 0 && current < target) {
                // Kotlin's % keeps the sign of the dividend, so negative remainders are shifted
                // into 0 until step, for example -7 % 5 = -2 becomes 3.
                val targetMod = (target % step).let { if (it < 0) it + step else it }
                val currentMod = (current % step).let { if (it < 0) it + step else it }
                val diff = (targetMod - currentMod) % step
                return target - (if (diff < 0) diff + step else diff)
            } else if (step < 0 && target < current) {
                val modulus = -step
                val currentMod = (current % modulus).let { if (it < 0) it + modulus else it }
                val targetMod = (target % modulus).let { if (it < 0) it + modulus else it }
                // This mirrors the positive case, with the remainder difference taken from
                // current's side so the result lands at or above target.
                val diff = (currentMod - targetMod) % modulus
                return target + (if (diff < 0) diff + modulus else diff)
            } else if (step == 0) {
                throw IllegalArgumentException("Step is zero.")
            } else {
                // When target is not beyond current in the direction of the step, target is
                // returned unchanged.
                return target
            }
        }

        @JvmStatic
        fun lenientFormat(vararg templateArgs: Any?): String {
            val template = "expected a non-null reference"
            // the arguments are replaced by their string forms in place
            @Suppress("UNCHECKED_CAST")
            val args = templateArgs as Array<Any?>
            for (objectIdx in args.indices) {
                val o = args[objectIdx]
                args[objectIdx] = if (o == null) {
                    "null"
                } else {
                    // If an argument's toString throws, the exception is logged at WARNING and
                    // replaced by a class@identity-hash marker, so formatting itself never fails
                    // on it.
                    try {
                        o.toString()
                    } catch (e: Exception) {
                        val objectToString = o.javaClass.name + '@' + Integer.toHexString(
                            System.identityHashCode(
                                o
                            )
                        )
                        Logger.getLogger("com.google.common.base.Strings").logp(
                            Level.WARNING,
                            "com.google.common.base.Strings",
                            "lenientToString",
                            "Exception during lenientFormat for $objectToString",
                            e
                        )
                        "<$objectToString threw ${e.javaClass.name}>"
                    }
                }
            }
            // The capacity guess allows about 16 characters per argument on top of the template.
            val builder = StringBuilder(args.size * 16 + template.length)
            var templateStart = 0
            var argIndex = 0
            while (argIndex < args.size) {
                val placeholderStart = template.indexOf("%s", templateStart)
                // A missing placeholder ends the substitution, and the remaining arguments fall
                // through to the bracketed list.
                if (placeholderStart == -1) {
                    break
                }
                builder.append(template, templateStart, placeholderStart)
                builder.append(args[argIndex])
                templateStart = placeholderStart + 2
                argIndex++
            }
            builder.append(template, templateStart, template.length)
            if (argIndex < args.size) {
                builder.append(" [")
                builder.append(args[argIndex])
                argIndex++
                while (argIndex < args.size) {
                    builder.append(", ")
                    builder.append(args[argIndex])
                    argIndex++
                }
                builder.append(']')
            }
            return builder.toString()
        }
        @JvmStatic
        fun toFailure(throwable: Throwable): Result.Failure = Result.Failure(throwable)

        /**
         * Pairs with toFailure: a value built by it is rethrown as its original throwable, while
         * any other value, null included, passes without effect.
         */
        @JvmStatic
        fun throwIfFailure(value: Any?) {
            if (value is Result.Failure) {
                throw value.exception
            }
        }
