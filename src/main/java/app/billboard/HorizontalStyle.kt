/*
 * Horizontal progress style wrapping the drawable a progress view uses as its background.
 */
package app.billboard

internal data class HorizontalStyle(val drawable: ProgressBarDrawable = ProgressBarDrawable()) : ProgressStyle {
    override fun toString(): String = "Horizontal(drawable=$drawable)"
}
