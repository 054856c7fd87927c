/*
 * What the consent task needs: the context for the adapters' GDPR managers, the stored user choice
 * and whether GDPR rules apply to this user (no rule in the tree narrows it, so they do).
 */
package app.privacy

import adnetwork.state.ConsentStatusStore
import android.content.Context

internal class ConsentHandler(val context: Context, val consentStore: ConsentStatusStore) {
    val gdprApplies: Lazy<Boolean> = lazy { true }
}
