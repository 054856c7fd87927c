/*
 * Static slot of the billboard under the name TapsellPluginUtils.injectDependencies reads (the
 * package name is borrowed; this is not Play services): the orientation AdStateTracker that
 * BillboardManagers keeps in j.g.
 */
package com.google.android.gms.internal.auth

import app.billboard.AdStateTracker

object NotifierHolder {
    @JvmStatic
    var orientationNotifier: AdStateTracker?
        get() = j.g
        set(value) {
            j.g = value
        }
}
