/*
 * Pre-roll ad provider holding per-request maps keyed by request id; AdAction mode 2 fills loaders
 * and reads playerBuilders under the same key.
 */
package tapsell.adapter

import adnetwork.state.RequestErrorHandler
import android.content.Context
import app.mediation.BaseAdAdapter as AdProvider
import android.app.Activity
import app.mediation.ImpressionReporter
import app.mediation2.AdRequest
import ads.AdType
import androidx.media3.exoplayer.ExoPlayer
import app.tornebex.TapsellPluginUtils
import ir.tapsell.sdk.preroll.ima.ImaAdsLoader

class PreRollAdProvider(
  context: Context
) : AdProvider() {
  override val type: AdType
    get() = AdType.PRE_ROLL
  val requests = LinkedHashMap<String, Any>()
  /**
   * Each request's ImaAdsLoader, stored by AdAction mode 2.
   */
  val loaders: LinkedHashMap<String, ImaAdsLoader>
  /**
   * Read by AdAction mode 2 to find the player that receives the ad-inserting media
   * source factory.
   */
  val playerBuilders: LinkedHashMap<String, ExoPlayer.Builder>

  init {
    loaders = LinkedHashMap()
    playerBuilders = LinkedHashMap()
  }

  override fun loadAd(request: AdRequest, requestHandler: RequestErrorHandler) {
    TapsellPluginUtils.throwInvalidRequest(this)
    throw NullPointerException()
  }

  override fun showAd(id: String, activity: Activity, reporter: ImpressionReporter) {
    TapsellPluginUtils.throwInvalidRequest(this)
  }
}
