/*
 * A provider built on another provider's object. Kind 1 builds the AppLifecycleListener over the
 * PairCache that the given provider hands out.
 */
package app.sentry

import app.di.InstanceProvider
import app.injection.AppLifecycleListener
import app.pair.PairCache

class ProviderMapper(private val source: InstanceProvider<*>, private val kind: Int) : InstanceProvider<Any> {
    override fun get(): Any = when (kind) {
        1 -> AppLifecycleListener(source.get() as PairCache)
        else -> throw IllegalArgumentException("Unknown kind: $kind")
    }
}
