/*
 * The Sentry component's data source, which other components join with their report data
 * (events.listeners).
 */
package ir.tapsell.mediation.sentry

import app.sentry.EventListeners

class SentryReporter(val events: EventListeners)
