/*
 * Lays a page's elements into its ConstraintLayout: each element gets its view built, an id and
 * a place in the layout, hidden until the element appears; then each element adds its own
 * constraints, and the set is applied. A null layout takes nothing.
 */
package app.view

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.billboard.AdViewController

fun ConstraintLayout?.attachElements(elements: List<AdViewController>) {
    val layout = this ?: return
    val context = layout.context
    for (element in elements) {
        val view = element.createView(context)
        view.id = View.generateViewId()
        view.visibility = View.INVISIBLE
        element.elementView = view
        layout.addView(view)
    }
    val constraints = ConstraintSet()
    constraints.clone(layout)
    for (element in elements) element.layout(context, constraints)
    constraints.applyTo(layout)
}
