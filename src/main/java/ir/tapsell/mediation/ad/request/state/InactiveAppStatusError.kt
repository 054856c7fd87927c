/*
 * Thrown to the caller of a request while the SDK config marks the app IN_ACTIVE.
 */
package ir.tapsell.mediation.ad.request.state

import ir.tapsell.mediation.core.internal.TapsellException

object InactiveAppStatusError : TapsellException("The application is not active")
