/*
 * Where Sentry envelopes go, read from the SDK config (keys envelopeUrl and dsn) on each use.
 */
package app.sentry

import app.bootstrap.JsonObjectWrapper

class SentryConfig(val source: JsonObjectWrapper) {
    val envelopeUrl: String get() = source.getString("envelopeUrl", "")
    val dsn: String get() = source.getString("dsn", "")
}
