/*
 * Forwards view clicks to a billboard element only while it is visible in the current orientation.
 * Otherwise it logs a warning with the element's tag, appearance state and visibility, and drops
 * the click.
 */
package app.billboard

import android.content.Context
import android.view.View
import app.logging.AppLog

class ElementClickListener(
    val element: BillboardElement,
    val context: Context,
) : View.OnClickListener {

    override fun onClick(view: View?) {
        if (!element.isVisibleInOrientation(context)) {
            AppLog.logger.warn(
                "Billboard", "Draw", "Element click was invoked while in `Disappeared` state.",
                "Tag" to element.tag,
                "AppearanceState" to element.appearanceState,
                "Visibility" to element.visibility,
            )
            return
        }

        element.onClick(context)
    }

}
