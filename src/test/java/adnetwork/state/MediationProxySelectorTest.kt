/*
 * Checks MediationProxySelector against a config built in memory. Each test writes proxy keys
 * straight into the stored values of a JsonObjectWrapper and asks select for the proxy list of
 * several URIs. With proxyEnabled true, a listed host or its subdomain gets the one configured
 * HTTP proxy and any other host gets NO_PROXY. A proxiedHosts entry replaces the default host
 * list, and proxyEnabled false gives NO_PROXY even for a listed host.
 */
package adnetwork.state

import app.bootstrap.JsonObjectWrapper
import app.bootstrap.StoredMap
import app.bootstrap.TapsellStorage
import ir.tapsell.mediation.core.moshi.MoshiProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.URI

@RunWith(RobolectricTestRunner::class)
class MediationProxySelectorTest {
    /**
     * The values go into the stored map directly, so no JSON is parsed; the cast to StoredMap<Any>
     * lets Boolean and list values sit side by side.
     */
    private fun selector(vararg values: Pair<String, Any>): MediationProxySelector {
        val moshi = MoshiProvider()
        val config = JsonObjectWrapper(TapsellStorage(moshi, RuntimeEnvironment.getApplication()), moshi)
        @Suppress("UNCHECKED_CAST")
        (config.values as StoredMap<Any>).putAll(values)
        return MediationProxySelector(config)
    }

    private val proxyList = "proxyList" to listOf(mapOf("host" to "127.0.0.1", "port" to 3128))

    @Test
    fun enabledProxyServesTheProxiedHostsAndTheirSubdomainsOnly() {
        val selector = selector("proxyEnabled" to true, proxyList)

        val proxy = Proxy(Proxy.Type.HTTP, InetSocketAddress("127.0.0.1", 3128))
        assertEquals(listOf(proxy), selector.select(URI("https://ads.applovin.com/ad")))
        assertEquals(listOf(proxy), selector.select(URI("https://unityads.com/ad")))
        // A name that only ends with a listed host, without a dot before it, is not proxied.
        assertEquals(listOf(Proxy.NO_PROXY), selector.select(URI("https://notunityads.com/ad")))
        assertEquals(listOf(Proxy.NO_PROXY), selector.select(URI("https://sdk.example.ir/")))
    }

    @Test
    fun configListReplacesTheDefaultHostsAndDisabledProxyServesNone() {
        val custom = selector("proxyEnabled" to true, proxyList, "proxiedHosts" to listOf("example.org"))
        // A subdomain of the custom host is proxied, while a host proxied in the first test is
        // not, so the custom list replaces the default one rather than adding to it.
        assertEquals(Proxy.Type.HTTP, custom.select(URI("http://cdn.example.org/x")).single().type())
        assertEquals(listOf(Proxy.NO_PROXY), custom.select(URI("https://ads.applovin.com/ad")))

        val disabled = selector("proxyEnabled" to false, proxyList)
        assertEquals(listOf(Proxy.NO_PROXY), disabled.select(URI("https://ads.applovin.com/ad")))
    }
}
