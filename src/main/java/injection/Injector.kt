/*
 * The billboard's injector slot as TapsellPluginUtils.injectDependencies reads it: factory, once
 * set, gives the onboard-ads page registry as its instance; while it is unset, an activity that
 * finds no registry fails as an uninitialized lateinit would.
 */
package injection

object Injector {
    @JvmStatic
    var factory: Factory? = null

    class Factory(val instance: Any?)
}
