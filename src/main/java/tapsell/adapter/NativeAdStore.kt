/*
 * Holds the Legacy network's loaded native banner ads, keyed by the mediation request id they
 * answer, and the request ids still waiting for an ad.
 */
package tapsell.adapter

class NativeAdStore {
  val ads = LinkedHashMap<String, NativeAdInfo>()
  val pendingRequestIds = LinkedHashSet<String>()
}
