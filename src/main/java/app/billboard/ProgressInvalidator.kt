/*
 * Callback that asks its ProgressBarDrawable to redraw; both type values invalidate the drawable.
 */
package app.billboard

internal class ProgressInvalidator(
    private val this_: ProgressBarDrawable,
    private val type: Int
) : () -> Unit {
    override fun invoke() {
        when (type) {
            0 -> this_.invalidateSelf()
            else -> this_.invalidateSelf()
        }
    }
}
