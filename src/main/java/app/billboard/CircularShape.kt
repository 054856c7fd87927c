/*
 * Marker holding a SpinnerDrawable, with value-style equality that delegates entirely to that
 * drawable.
 */
package app.billboard

class CircularShape : ProgressStyle {
    @JvmField
    val drawable: SpinnerDrawable

    constructor() {
        this.drawable = SpinnerDrawable()
    }

    /**
     * Each instance creates its own drawable, so two instances are equal only when
     * SpinnerDrawable's own equality considers their drawables equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CircularShape) return false
        return drawable == other.drawable
    }

    override fun hashCode(): Int {
        return drawable.hashCode()
    }

    override fun toString(): String {
        return "Circular(drawable=$drawable)"
    }
}
