/*
 * Hands Media3 the same ImaAdsLoader for every ads configuration, ignoring the configuration
 * passed in.
 */
package tapsell.adapter

import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.source.ads.AdsLoader
import ir.tapsell.sdk.preroll.ima.ImaAdsLoader

class AdsLoaderProvider(
  val adsLoader: ImaAdsLoader
) : AdsLoader.Provider {
  override fun getAdsLoader(adsConfiguration: MediaItem.AdsConfiguration): AdsLoader {
    return adsLoader
  }
}
