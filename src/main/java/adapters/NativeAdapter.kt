/*
 * The native adapter of a network, built with kind 2; its load and show bodies were lost, so it
 * refuses requests (BaseFullScreenAdapter).
 */
package adapters

import app.mediation.BaseFullScreenAdapter

class NativeAdapter(kind: Int) : BaseFullScreenAdapter(kind)
