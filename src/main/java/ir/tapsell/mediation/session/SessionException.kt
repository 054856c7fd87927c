/*
 * A failed session-flow update, with data pairs that the error log carries along.
 */
package ir.tapsell.mediation.session

import ir.tapsell.mediation.core.internal.TapsellException

class SessionException(message: String, vararg val data: Pair<String, Any?>) : TapsellException(message)
