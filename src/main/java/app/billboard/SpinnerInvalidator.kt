/*
 * Callback that asks its SpinnerDrawable to redraw itself; both type values invalidate the
 * drawable.
 */
package app.billboard

internal class SpinnerInvalidator(
    private val drawable: SpinnerDrawable,
    private val type: Int
) : () -> Unit {
    override fun invoke() {
        when (type) {
            0 -> drawable.invalidateSelf()
            else -> drawable.invalidateSelf()
        }
    }
}
