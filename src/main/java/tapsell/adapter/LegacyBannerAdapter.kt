/*
 * The Legacy network's banner adapter (kind 0 of BaseFullScreenAdapter, a banner): keeps request,
 * loaded and shown maps, all starting empty.
 */
package tapsell.adapter

import android.content.Context
import app.mediation.BaseFullScreenAdapter
import kotlinx.coroutines.flow.MutableStateFlow

class LegacyBannerAdapter(
  context: Context
) : BaseFullScreenAdapter(0) {
  val requests = LinkedHashMap<String, Any>()
  val loaded: LinkedHashMap<String, Any>
  val shown: LinkedHashMap<String, MutableStateFlow<Boolean>>

  init {
    loaded = LinkedHashMap()
    shown = LinkedHashMap()
  }
}
