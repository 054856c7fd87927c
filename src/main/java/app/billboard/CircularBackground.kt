/*
 * Loader background style wrapping a circular drawable, created fresh by default.
 */
package app.billboard

import app.billboard.BackgroundType as VoidCallback

data class CircularBackground(val background: CircularLoaderDrawable = CircularLoaderDrawable()) : VoidCallback {
    override fun toString() = "Circular(background=$background)"
}
