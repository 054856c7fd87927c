/*
 * Callback that asks its SpinnerDrawable to redraw itself; both type values invalidate the
 * drawable.
 */
package app.billboard

internal class SpinnerInvalidator(
    private val this_: SpinnerDrawable,
    private val type: Int
) : () -> Unit {
    override fun invoke() {
        when (type) {
            0 -> this_.invalidateSelf()
            else -> this_.invalidateSelf()
        }
    }
}
