/*
 * Base of the SDK's own errors; UncaughtExceptionReporter tells SDK failures by this type.
 */
package ir.tapsell.mediation.core.internal

open class TapsellException(message: String?, cause: Throwable? = null) : RuntimeException(message, cause)
