/*
 * Loader background style wrapping a shimmer drawable, created fresh by default.
 */
package app.billboard

import app.billboard.BackgroundType as VoidCallback

data class HorizontalBackground(val background: ShimmerDrawable = ShimmerDrawable()) : VoidCallback {
    override fun toString() = "Horizontal(background=$background)"
}
