/*
 * Lays a page's elements into its ConstraintLayout: each element gets its view built (an element
 * that builds none is left out), an id and a place in the layout, hidden until the element
 * appears, and takes its clicks. Its size (exact dp, percent of the page, wrap content or match
 * constraint) and its margins from the page's top, bottom, start and end go into one constraint
 * set; each element then adds its own constraints, and the set is applied. A null layout takes
 * nothing.
 */
package app.view

import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.billboard.AdViewController
import app.billboard.FixedSize
import ir.tapsell.mediation.billboard.ad.draw.size.DimensionSize

fun ConstraintLayout?.attachElements(elements: List<AdViewController>) {
    val layout = this ?: return
    val context = layout.context
    val placed = elements.mapNotNull { element ->
        val view = element.createView(context) ?: return@mapNotNull null
        view.id = View.generateViewId()
        view.visibility = View.INVISIBLE
        element.elementView = view
        layout.addView(view)
        element
    }
    // Each element takes its clicks (the back button, which builds no view, its back presses).
    for (element in elements) element.setClickListener(context)
    val constraints = ConstraintSet()
    constraints.clone(layout)
    for (element in placed) {
        val id = element.elementView!!.id
        val size = element.resolveSize()
        constraints.constrainWidth(id, context.dimension(size.width))
        constraints.constrainHeight(id, context.dimension(size.height))
        (size.width as? DimensionSize.Percentage)?.let { constraints.constrainPercentWidth(id, it.value / 100f) }
        (size.height as? DimensionSize.Percentage)?.let { constraints.constrainPercentHeight(id, it.value / 100f) }
        val position = element.position
        val parent = ConstraintSet.PARENT_ID
        position.top?.let { constraints.connect(id, ConstraintSet.TOP, parent, ConstraintSet.TOP, context.px(it)) }
        position.bottom?.let { constraints.connect(id, ConstraintSet.BOTTOM, parent, ConstraintSet.BOTTOM, context.px(it)) }
        position.start?.let { constraints.connect(id, ConstraintSet.START, parent, ConstraintSet.START, context.px(it)) }
        position.end?.let { constraints.connect(id, ConstraintSet.END, parent, ConstraintSet.END, context.px(it)) }
    }
    for (element in placed) element.layout(context, constraints)
    constraints.applyTo(layout)
}

private fun Context.px(dp: Int): Int = (dp * resources.displayMetrics.density + 0.5f).toInt()

private fun Context.dimension(size: DimensionSize): Int = when {
    size is DimensionSize.Exact -> px(size.value)
    size == FixedSize.WRAP_CONTENT -> ConstraintSet.WRAP_CONTENT
    else -> ConstraintSet.MATCH_CONSTRAINT
}
