/*
 * Reads the current window metrics from WindowManager and wraps their insets in p0_2 with no view;
 * getCurrentWindowMetrics needs API 30.
 */
package app.insets

import android.content.Context
import android.view.WindowManager
import O.p0_2

object WindowInsetsProvider {
    fun getCurrentInsets(context: Context): p0_2 {
        // Get the latest window metrics
        val metrics = context.getSystemService<WindowManager>(WindowManager::class.java)!!
            .getCurrentWindowMetrics()

        // Wrap the platform insets without a view
        return p0_2.c(metrics.getWindowInsets(), null)
    }
}
