/*
 * Loader background style wrapping a shimmer drawable, created fresh by default.
 */
package app.billboard

data class HorizontalBackground(val background: ShimmerDrawable = ShimmerDrawable()) : VoidCallback {
    override fun toString() = "Horizontal(background=$background)"
}
