/*
 * A network call that got a response other than 2xx.
 */
package ir.tapsell.mediation.core.utils.common

import ir.tapsell.mediation.core.internal.TapsellException

class NetworkFailureResponseException(message: String) : TapsellException(message)
