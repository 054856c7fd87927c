/*
 * Wraps a provider so that it builds its object once and then hands out that same object.
 */
package app.di

object CachedProvider {
    @JvmStatic
    fun <T> wrap(provider: InstanceProvider<T>): InstanceProvider<T> {
        val instance by lazy { provider.get() }
        return InstanceProvider { instance }
    }
}
