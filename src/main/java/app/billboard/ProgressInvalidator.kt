/*
 * Callback that asks its ProgressBarDrawable to redraw; both type values invalidate the drawable.
 */
package app.billboard

internal class ProgressInvalidator(
    private val drawable: ProgressBarDrawable,
    private val type: Int
) : () -> Unit {
    override fun invoke() {
        when (type) {
            0 -> drawable.invalidateSelf()
            else -> drawable.invalidateSelf()
        }
    }
}
