/*
 * Static slot of the billboard under the name TapsellPluginUtils.injectDependencies reads (not the
 * support library): the onboard-ads page registry that the billboard initializer keeps in b_2.d.
 */
package android.support.v4.media.session

import app.billboard.PageRegistry

object SessionHolder {
    @JvmStatic
    var pageRegistry: PageRegistry?
        get() = b_2.d
        set(value) {
            b_2.d = value
        }
}
