/*
 * Gives Media3 the PlayerView itself as the view group in which ad overlays are placed.
 */
package tapsell.adapter

import android.view.ViewGroup
import androidx.media3.common.AdViewProvider
import androidx.media3.ui.PlayerView

class AdViewGroupProvider(
  val render: PlayerView
) : AdViewProvider {
  override fun getAdViewGroup(): ViewGroup {
    return render
  }
}
