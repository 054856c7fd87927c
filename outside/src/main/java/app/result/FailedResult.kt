/*
 * A pending result built without an API client; asked for a failed result, it ignores the given
 * status and returns its own.
 */
package app.result

import client.ApiClient
import com.google.android.gms.common.api.Status
import com.google.android.gms.common.api.internal.BasePendingResult

class FailedResult(private val status: Status?) : BasePendingResult<AdRegistry>(null as ApiClient?) {
    override fun createFailedResult(status: Status?): AdRegistry? {
        return this.status
    }
}
