/*
 * One HTTP proxy of the config's proxyList: host (a) and port (b).
 */
package ir.tapsell.mediation.proxy

import com.squareup.moshi.Json

data class ProxyData(@Json(name = "host") val a: String, @Json(name = "port") val b: Int)
