/*
 * Registers a back callback on an API 33+ OnBackInvokedDispatcher at the default priority.
 */
package app.callbacks

import android.os.Build
import android.window.OnBackInvokedCallback
import android.window.OnBackInvokedDispatcher
import androidx.annotation.RequiresApi

object BackDispatcher {
    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    @JvmStatic
    fun registerCallback(dispatcher: OnBackInvokedDispatcher, callback: OnBackInvokedCallback) {
        dispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, callback)
    }
}
