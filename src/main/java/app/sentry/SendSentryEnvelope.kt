/*
 * Sends one Sentry envelope (envelope header, item header and event, one JSON document a line)
 * through the reporter's API to the given URL; the result fails when no API is set, the request
 * fails or the server answers with an error.
 */
package app.sentry

import ir.tapsell.mediation.sentry.model.EnvelopeHeaderModel
import ir.tapsell.mediation.sentry.model.ItemHeaderModel
import ir.tapsell.mediation.sentry.model.SentryEventModel
import kotlinx.coroutines.CoroutineScope
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

class SendSentryEnvelope(
    private val reporter: SentryReporter,
    private val url: String,
    private val envelopeHeader: EnvelopeHeaderModel,
    private val itemHeader: ItemHeaderModel,
    private val event: SentryEventModel
) : suspend (CoroutineScope) -> Result<Unit> {
    override suspend fun invoke(scope: CoroutineScope): Result<Unit> = runCatching {
        val api = reporter.sessionState ?: throw IllegalStateException("Sentry API is not set up")
        val envelope = reporter.envelopeHeaderAdapter.toJson(envelopeHeader) + "\n" +
            reporter.itemHeaderAdapter.toJson(itemHeader) + "\n" +
            reporter.eventAdapter.toJson(event) + "\n"
        val response = api.postEnvelope(url, envelope.toRequestBody("application/x-sentry-envelope".toMediaType()))
        if (!response.isSuccessful) throw IllegalStateException("Sentry envelope rejected: HTTP ${response.code()}")
    }
}
