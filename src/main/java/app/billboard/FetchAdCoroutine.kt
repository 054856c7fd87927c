/*
 * Requests a callback URL through reportApi and returns a Result; a non-successful response and
 * any thrown exception both end as a failure instead of propagating.
 */
package app.billboard

import app.billboard.ReportApi as CallbackService
import ir.tapsell.mediation.core.internal.TapsellException

suspend fun BillboardNetwork.fetchAd(
    url: String
): kotlin.Result<kotlin.Unit> {
    return runCatching {
        val response = (reportApi as CallbackService).fetchUrl(url)
        if (!response.isSuccessful) {
            throw TapsellException("Error calling callback: ${response.code()} - ${response.message()}")
        }
    }
}
