/*
 * Reads the config's proxyList as ProxyData values, with one default entry when the list is
 * missing, malformed or empty. The same function stands in TapsellPluginUtils (app.tornebex), which
 * waits in pending/.
 */
package ir.tapsell.mediation.proxy

import app.bootstrap.JsonObjectWrapper
import app.bootstrap.StoredMap
import com.squareup.moshi.Types
import ir.tapsell.mediation.core.moshi.MoshiProvider

object ProxyListParser {
    fun parseProxyList(wrapper: JsonObjectWrapper): List<ProxyData> {
        val provider = wrapper.moshi as MoshiProvider
        val parsed: List<ProxyData>? = try {
            val list = (wrapper.values as StoredMap<*>).get("proxyList") as? List<*>
            val json = provider.moshi.adapter(List::class.java).toJson(list)
            val listType = Types.newParameterizedType(List::class.java, ProxyData::class.java)
            provider.adapter<List<ProxyData>>(listType).fromJson(json)
        } catch (th: Throwable) {
            null
        }
        val result = parsed ?: emptyList()
        return if (result.isEmpty()) listOf(ProxyData("proxy.example", 43129)) else result
    }
}
