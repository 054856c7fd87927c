/*
 * Routes a platform back gesture to one of several targets chosen by the integer kind fixed at
 * construction. onBackInvoked casts target to the type that kind expects, so a mismatched pair
 * throws ClassCastException, and any kind above 3 treats target as a plain Runnable.
 */
package app.callbacks

import android.window.OnBackInvokedCallback
import app.billboard.AdPage
import app.billboard.AdStateTracker
import ir.tapsell.mediation.billboard.ad.FullScreenAdActivity

class BackCallback(
    val target: Any?,
    val kind: Int
) : OnBackInvokedCallback {
    override fun onBackInvoked() {
        when (kind) {
            0 -> {
                val activity = target as FullScreenAdActivity
                val page: AdPage? = activity.currentAd
                if (page != null) {
                    val notifier: AdStateTracker = activity.backButtonClickNotifier
                    // Observers are looked up by the current page's ad id. With no page, or no
                    // observers registered under that id, the back event does nothing.
                    val iterable = notifier.observers[page.ad.id] as List<() -> Unit>?
                    if (iterable != null) {
                        for (observer in iterable) {
                            observer.invoke()
                        }
                    }
                }
            }

        }
    }
}

private val app.billboard.AdZone.id get() = zoneId
