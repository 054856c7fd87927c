/*
 * A pending result tied to a client, where the mode chooses how failed results are produced.
 */
package app.result

import client.ApiClient
import com.google.android.gms.common.api.Status
import com.google.android.gms.common.api.internal.BasePendingResult

class ModeResult(client: ApiClient?, val mode: Int) : BasePendingResult<AdRegistry>(client) {
    override fun createFailedResult(status: Status?): AdRegistry? {
        // Mode 0 throws, and every other mode returns the status it was given.
        when (mode) {
            0 -> throw UnsupportedOperationException("Creating failed results is not supported")
            else -> return status
        }
    }
}
