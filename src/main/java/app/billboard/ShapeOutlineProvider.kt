/*
 * Supplies a view outline that matches an OutlineSpec: a uniform rounded rectangle, a rectangle
 * with separate corner radii, or a circle. The size always comes from the view given to the
 * constructor, not the one passed to getOutline.
 */
package app.billboard

import android.graphics.Outline
import android.graphics.Path
import android.os.Build
import android.view.View
import android.view.ViewOutlineProvider
import ir.tapsell.mediation.billboard.ad.draw.shape.OutlineSpec
import ir.tapsell.mediation.billboard.ad.draw.shape.Shape
import kotlin.math.min

class ShapeOutlineProvider(
    private val shape: OutlineSpec,
    private val view: View,
) : ViewOutlineProvider() {

    override fun getOutline(
        view: View,
        outline: Outline,
    ) {
        when (shape) {
            is Shape.AllRounded -> outline.setRoundRect(0, 0, this.view.width, this.view.height, shape.radius)
            is Shape.Rounded -> {
                val path = Path()
                // The radii go as x,y pairs clockwise from the top-left corner, and each corner
                // uses the same value on both axes.
                path.addRoundRect(
                    0f,
                    0f,
                    this.view.width.toFloat(),
                    this.view.height.toFloat(),
                    floatArrayOf(
                        shape.topLeft, shape.topLeft,
                        shape.topRight, shape.topRight,
                        shape.bottomRight, shape.bottomRight,
                        shape.bottomLeft, shape.bottomLeft,
                    ),
                    Path.Direction.CW
                )
                // API 30 and later accept any path, while older levels take only convex paths
                // through the deprecated call.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    outline.setPath(path)
                } else {
                    @Suppress("DEPRECATION")
                    outline.setConvexPath(path)
                }
            }

            is CircleOutline -> {
                // The shorter side sets the circle, anchored at the top-left: a 200x100 view gets
                // a 100x100 circle at (0,0).
                val size = min(this.view.width, this.view.height)
                outline.setOval(0, 0, size, size)
            }
        }
    }
}
