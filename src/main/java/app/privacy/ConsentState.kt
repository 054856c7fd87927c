/*
 * The consent in force, as the reports carry it: the user's stored choice (consentStatus), the
 * SDK's decision to personalise ads (consentFlag; unknown until GdprConsentTask decides) and the
 * installation source; and the install id that crash reports name.
 */
package app.privacy

import adnetwork.state.ConsentStatusStore
import app.consent.ConsentStatus

object ConsentState {
    internal var store: ConsentStatusStore? = null
    var adsPersonalized: Boolean? = null
    var consentString: String? = null

    @JvmStatic
    var userId: String? = null

    val consentStatus: ConsentStatus
        get() = store?.let { ConsentStatus.values()[it.storedConsentStatus] } ?: ConsentStatus.UNKNOWN

    val consentFlag: Boolean
        get() = adsPersonalized ?: false

    val current: ConsentState
        get() = this

    fun isUnknown(): Boolean = adsPersonalized == null

    fun hasConsent(): Boolean = consentFlag
}
