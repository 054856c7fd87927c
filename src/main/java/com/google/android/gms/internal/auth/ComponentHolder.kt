/*
 * Static slot of the billboard under the name TapsellPluginUtils.injectDependencies reads (the
 * package name is borrowed; this is not Play services): adCallbacks is the ad-state notifier that
 * the rest of the billboard keeps in o_2.b.
 */
package com.google.android.gms.internal.auth

import app.billboard.BillboardEvents

object ComponentHolder {
    @JvmStatic
    var adCallbacks: BillboardEvents?
        get() = o_2.b
        set(value) {
            o_2.b = value
        }
}
