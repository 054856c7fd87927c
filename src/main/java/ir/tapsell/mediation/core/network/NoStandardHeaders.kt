/*
 * Marks a call that goes out without the SDK's standard headers (an ad's callback URL).
 */
package ir.tapsell.mediation.core.network

@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class NoStandardHeaders
