/*
 * Posts the event batch through the report API once and returns a Result: a non-successful
 * response and any thrown error both become a failure, while a cancellation is passed on.
 */
package app.billboard

import app.billboard.BillboardNetwork as ServicesHolder
import ir.tapsell.mediation.core.internal.TapsellException
import ir.tapsell.mediation.billboard.ad.event.Event

internal class SendEventsJob(
    private val holder: ServicesHolder,
    private val events: List<Event>
) {
    suspend fun send(): Result<Unit> {
        return try {
            val response = holder.reportApi.postEvents(events)
            if (!response.isSuccessful)
                throw TapsellException("Error sending events: ${response.code()} - ${response.message()}")
            else Result.success(Unit)
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }
}
