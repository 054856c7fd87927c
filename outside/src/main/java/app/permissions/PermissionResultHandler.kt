/*
 * Handles results for request code 1001 by passing whether the first permission was granted to the
 * pending callback, then clearing it.
 */
package app.permissions

import android.content.pm.PackageManager
import app.callbacks2.FunctionReferenceAdapter
import app.window.HostObserver
import X2.u

class PermissionResultHandler : u {
    @JvmField
    var pendingCallback: FunctionReferenceAdapter? = null
    @JvmField
    var hostObserver: HostObserver? = null

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ): Boolean {
        if (requestCode == 1001) {
            val callback = pendingCallback
            if (callback != null) {
                // An empty grantResults array counts as denied.
                val granted = grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
                callback.delegate.success(granted)
                pendingCallback = null
                return true
            }
        }
        // Other request codes, and any result that arrives after the callback was cleared, fall
        // through here.
        return false
    }
}
