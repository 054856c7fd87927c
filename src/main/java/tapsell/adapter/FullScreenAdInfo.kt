/*
 * Records the zone id and network ad id of one loaded full-screen ad.
 */
package tapsell.adapter

data class FullScreenAdInfo(
  val zoneId: String,
  val adId: String
)
