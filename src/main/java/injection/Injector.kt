/*
 * The billboard's injector as TapsellPluginUtils.injectDependencies reads it: factory is the
 * billboard loader that the billboard initializer keeps in AdHolder.adLoader, and its instance is
 * the onboard-ads page registry the loader was built over.
 */
package injection

import app.billboard.AdLoader
import app.common.AdHolder

internal object Injector {
    val factory: AdLoader? get() = AdHolder.adLoader
}

internal val AdLoader.instance: Any? get() = holder
