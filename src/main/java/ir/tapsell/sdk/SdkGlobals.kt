/*
 * Static holder of the SDK: instance is the core component, read to fail early while the SDK has
 * not started; animate plays an element's appear animations.
 */
package ir.tapsell.sdk

import android.view.View
import component.CoreComponent

object SdkGlobals {
    @JvmStatic val instance: CoreComponent
        get() = com.google.android.gms.internal.auth.o_2.c
            ?: throw UninitializedPropertyAccessException("lateinit property instance has not been initialized")

    @JvmStatic fun animate(view: View, animations: List<*>) = view.applyAnimation(animations)
}
