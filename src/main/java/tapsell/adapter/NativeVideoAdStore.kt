/*
 * Holds the Legacy network's loaded native video ads, keyed by the mediation request id they
 * answer, and the request ids still waiting for an ad.
 */
package tapsell.adapter

class NativeVideoAdStore {
  val ads = LinkedHashMap<String, NativeAdInfo>()
  val pendingRequestIds = LinkedHashSet<String>()
}
