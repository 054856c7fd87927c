/*
 * Static slot of the billboard under the name TapsellPluginUtils.injectDependencies reads (the
 * package name is borrowed from the older SDK): the back-button AdStateTracker that
 * BillboardManagers keeps in primaryTracker.
 */
package ir.tapsell.sdk

import app.billboard.AdStateTracker

object SdkRegistry {
    @JvmStatic
    var backButtonNotifier: AdStateTracker?
        get() = primaryTracker
        set(value) {
            primaryTracker = value
        }
}
