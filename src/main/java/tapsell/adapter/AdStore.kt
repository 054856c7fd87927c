/*
 * Holds loaded full-screen ads of one type, keyed by the request id reported to the handler.
 */
package tapsell.adapter

import ads.AdType

class AdStore(
  val type: AdType
) {
  val ads = LinkedHashMap<String, FullScreenAdInfo>()
}
