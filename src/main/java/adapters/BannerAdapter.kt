/*
 * The banner adapter of a network, built with kind 0; its load and show bodies were lost, so it
 * refuses requests (BaseFullScreenAdapter).
 */
package adapters

import app.mediation.BaseFullScreenAdapter

class BannerAdapter(kind: Int) : BaseFullScreenAdapter(kind)
