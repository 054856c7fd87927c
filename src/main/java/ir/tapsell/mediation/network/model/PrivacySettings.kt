/*
 * Moshi model for a user's privacy state, in which both consent fields must be present in the JSON
 * and installationSource may be null or absent.
 */
package ir.tapsell.mediation.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import app.consent.ConsentStatus

@JsonClass(generateAdapter = true)
data class PrivacySettings(
    @Json(name = "userConsentStatus") val userConsentStatus: ConsentStatus,
    @Json(name = "sdkConsentStatus") val sdkConsentStatus: Boolean,
    @Json(name = "installationSource") val installationSource: String?
)
