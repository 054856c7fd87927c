/*
 * Routes outgoing connections through configured HTTP proxies, but only for hosts on a
 * proxied-host list and only while the proxyEnabled flag is set. The proxy list, the proxy data
 * and the host list are read from the config once, at construction. select checks them on every
 * request and otherwise defers to delegate, or to a direct connection when no delegate is set.
 * connectFailed logs each proxy failure and counts it against the current proxy data.
 */
package adnetwork.state

import app.bootstrap.JsonMap
import app.bootstrap.JsonObjectWrapper
import app.logging.AppLog
import app.logging.LogTag
import app.tornebex.TapsellPluginUtils
import ir.tapsell.mediation.proxy.ProxyData
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI
import java.util.concurrent.ConcurrentHashMap

internal class MediationProxySelector(private val tapsellConfig: JsonObjectWrapper): ProxySelector() {

    private val defaultProxies = listOf(Proxy.NO_PROXY)

    /**
     * Each parsed entry becomes an HTTP proxy, using its a and b fields as host and port; an empty
     * list makes select fall back to the delegate even for proxied hosts.
     */
    var proxies: List<Proxy> = TapsellPluginUtils.parseProxyList(tapsellConfig).map { Proxy(Proxy.Type.HTTP, InetSocketAddress(it.a, it.b)) }

    var proxyData: List<ProxyData> = TapsellPluginUtils.parseProxyList(tapsellConfig)

    @get:JvmName("getProxiedHostList") var proxiedHosts = getProxiedHosts()

    val unproxiedHosts: MutableSet<String> = ConcurrentHashMap.newKeySet()

    val failureCounts = ConcurrentHashMap<List<ProxyData>, Int>()

    var delegate: ProxySelector? = null

    private fun getProxiedHosts(): List<String> {
        // These are used only when the config has no proxiedHosts list; a config list replaces the
        // defaults entirely rather than adding to them.
        val defaultHosts =
            listOf(
                "applvn.com",
                "chartboost.com",
                "applovin.com",
                "adtilt.com",
                "unityads.com",
                "unity3d.com",
                "unity3dusercontent.com",
                "wortise.com",
                "mobvista.com",
                "rayjump.com",
                "outbrainimg.com",
                "zemanta.com",
                "jampp.com",
                "innovid.com",
                "mintegral.net",
                "mintegral.com",
                "pubnative.net",
                "facebook.com",
                "vungle.com",
                "supersonicads.com",
                "ssacdn.com",
                "ironsrc.mobi",
                "ironsource.mobi",
                "code.jquery.com",
            )
        // The safe cast yields null for a missing key or a value that is not a list, and null
        // selects the defaults.
        @Suppress("UNCHECKED_CAST")
        return (tapsellConfig.values as JsonMap)["proxiedHosts"] as? List<String> ?: defaultHosts
    }

/**
 * The networking stack calls this when a proxy returned by select cannot be reached. The entry is
 * force-reported with the current proxy data (the logger does not gather entries under a key, so
 * each failure is its own entry), and the count for the current proxyData list rises by one, so a
 * third failure stores 3.
 */
override fun connectFailed(uri: URI?, address: SocketAddress?, e: IOException?) {
    AppLog.logger.newEntry().apply {
        message = "Failure in proxy connection."
        tags = listOf(LogTag("Mediator"), LogTag("Proxy"))
        extra("Url", uri?.host)
        forceLogData = true
        extra("Proxy", proxyData)
    }.log()
    failureCounts.merge(proxyData, 1) { count, one -> count + one }
}

    override fun select(uri: URI?): List<Proxy> {
        // A null URI is rejected with IllegalArgumentException instead of receiving a default
        // proxy list.
        if (uri == null) throw IllegalArgumentException("Null value was received for uri in proxy selector")

        if (tapsellConfig.getBoolean("proxyEnabled", false)) {

            // This matches the host itself or any of its subdomains. With ads.example.com and the
            // entry example.com, the suffix check passes, while badexample.com matches neither
            // check because of the leading dot.
            val proxiedHost = proxiedHosts.find {
                val host = uri.host
                host != null && (host == it || host.endsWith(".$it"))
            }

            if (proxiedHost != null) {
                // A proxied host with no configured proxies gets the same result as an unproxied
                // host, but it returns here and skips the logging below.
                return if (proxies.isEmpty()) {
                    delegate?.select(uri) ?: defaultProxies
                } else {
                    proxies
                }
            }
        }

        val urlHost = uri.host
        // Hosts outside the .ir domain that were not proxied are reported and remembered; .ir
        // hosts go straight to the fallback without logging.
        if (urlHost != null && !urlHost.endsWith(".ir")) {
            AppLog.logger.newEntry().apply {
                message = "Uri received but not proxied."
                tags = listOf(LogTag("Mediator"), LogTag("Proxy"))
                extra("Host", uri.host)
                forceLogData = true
            }.log()
            unproxiedHosts.add(urlHost)
        }

        // The delegate's choice wins when a delegate is set; otherwise NO_PROXY means a direct
        // connection.
        return delegate?.select(uri) ?: defaultProxies
    }
}
