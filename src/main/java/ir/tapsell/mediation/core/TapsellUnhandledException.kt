/*
 * Wraps a failure that reached an SDK thread or the uncaught-exception handler, for reporting.
 */
package ir.tapsell.mediation.core

import ir.tapsell.mediation.core.internal.TapsellException

class TapsellUnhandledException(message: String?, cause: Throwable?) : TapsellException(message, cause)
