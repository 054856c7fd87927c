/*
 * What the billboard adapter's show reads: the context, the loader's store of loaded ads (the
 * courier whose c maps an ad id to its AdZone), the page registry and the state notifier.
 */
package app.billboard

import android.content.Context

internal class AdShowEnvironment(
    val context: Context,
    val pendingAds: Any?,
    val viewRegistry: Any?,
    val events: Any?
)
