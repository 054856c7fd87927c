/*
 * Loader background style wrapping a circular drawable, created fresh by default.
 */
package app.billboard


data class CircularBackground(val background: CircularLoaderDrawable = CircularLoaderDrawable()) : BackgroundType {
    override fun toString() = "Circular(background=$background)"
}
