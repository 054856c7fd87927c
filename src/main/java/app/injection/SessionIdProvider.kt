/*
 * Keeps the session number through PreferenceProperty under the key user_session_number,
 * defaulting to -1, while the session id and the increment flag are plain fields.
 */
package app.injection

import app.bootstrap.TapsellStorage
import billing.PreferenceProperty

class SessionIdProvider(tapsellStorage: TapsellStorage) {
    var sessionNumber: Int by PreferenceProperty(
        tapsellStorage,
        "user_session_number",
        -1
    )
    var shouldIncrement: Boolean = true
    var sessionId: String = ""
}
