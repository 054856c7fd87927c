package app.injection

/**
 * Describes the beginning of a session.
 *
 * @property sessionId A UUID for a session.
 * @property sessionNum The serial number for this session.
 */
data class SessionStart(
    val sessionId: String,
    val sessionNum: Int
)
