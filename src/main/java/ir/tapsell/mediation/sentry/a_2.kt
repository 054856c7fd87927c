/*
 * R8's name for the Sentry component, as MediationReportsCollector takes it (unsure: the collector
 * keeps it and reads nothing of it).
 */
package ir.tapsell.mediation.sentry

typealias a_2 = sentry.SentryComponent
