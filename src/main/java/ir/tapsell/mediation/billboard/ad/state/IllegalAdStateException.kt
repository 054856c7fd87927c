/*
 * Thrown when a billboard ad gets a call its current state does not allow.
 */
package ir.tapsell.mediation.billboard.ad.state

import ir.tapsell.mediation.core.internal.TapsellException

class IllegalAdStateException(message: String) : TapsellException(message)
