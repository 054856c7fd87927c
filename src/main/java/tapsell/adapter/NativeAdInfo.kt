/*
 * Pairs a zone id with per-ad data, either a native video ad object or an ad id string.
 */
package tapsell.adapter

data class NativeAdInfo(
  val zoneId: String,
  val info: Any?
)
