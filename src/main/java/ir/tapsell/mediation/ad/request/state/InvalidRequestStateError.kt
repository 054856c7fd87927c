/*
 * A request's state does not allow the step asked of it.
 */
package ir.tapsell.mediation.ad.request.state

import ir.tapsell.mediation.core.internal.TapsellException

class InvalidRequestStateError(message: String) : TapsellException(message)
