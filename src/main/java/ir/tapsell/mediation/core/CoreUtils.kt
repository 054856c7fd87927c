/*
 * Holds process-wide state and helpers shared by the core code. The companion keeps static fields
 * and builds HTTP request headers from the SDK state. Those headers include a bearer token that is
 * loaded from SdkStorage once and then cached. The companion also offers step arithmetic, lenient
 * string formatting, parsing of app status and id from a JsonObjectWrapper, and helpers for wrapping and
 * rethrowing failures. The abstract class declares five hooks that subclasses must implement, plus
 * three authentication callbacks that do nothing by default.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ir.tapsell.mediation.core


import app.bootstrap.AppStatus
import app.bootstrap.JsonObjectWrapper
import app.injection.ServiceModule
import component.CoreComponent
import tapsell.adapter.RewardedAdAdapter









internal abstract class CoreUtils {
    companion object {
        /** The core and session components the Legacy adapters read, set by AbstractLegacyInitializer. */
        lateinit var coreComponent: CoreComponent
        lateinit var sessionComponent: ServiceModule
        /** The Legacy rewarded adapter, built once by LegacyInitializer. */
        var rewardedAdapter: RewardedAdAdapter? = null

        /**
         * A missing key counts as "ACTIVE", and any value other than the two known ones throws.
         */
        @JvmStatic
        fun JsonObjectWrapper.parseAppStatus()
            = when( val status = getString( "appStatus" , "ACTIVE" ) ){
                "ACTIVE"   -> AppStatus.ACTIVE
                "IN_ACTIVE"-> AppStatus.IN_ACTIVE
                else      -> throw IllegalArgumentException("Unknown AppStatus value: $status")
            }

        /**
         * If the key is absent, the fixed default string is returned.
         */
        @JvmStatic
        fun JsonObjectWrapper.parseId()
            = getString( "id" , "YOUR_APP_ID" )

    }
}
