/*
 * A network adapter's GDPR manager: it hands the SDK's consent decision on to its network.
 */
package ir.tapsell.mediation.gdpr

import android.app.Activity

interface AdapterGdprManager {
    fun onRequestConsent(activity: Activity?, consent: Boolean)
}
