/*
 * Persists the consent status as its enum ordinal in app storage, defaulting to UNKNOWN, and logs
 * the loaded status when created.
 */
package adnetwork.state

import app.bootstrap.TapsellStorage
import app.consent.ConsentStatus
import billing.PreferenceProperty
import app.logging.AppLog

internal class ConsentStatusStore(sharedPreferences: TapsellStorage) {
    var storedConsentStatus: Int by PreferenceProperty(
        sharedPreferences,
        "tapsell_user_consent_status",
        ConsentStatus.UNKNOWN.ordinal,
    )

    init {
        // Indexing values() with the stored int requires it to be a valid ordinal.
        AppLog.logger.debug("Mediator", "storedConsentStatus: ${ConsentStatus.values()[storedConsentStatus]}")
    }
}
