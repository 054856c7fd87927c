/*
 * Packs five no-argument actions into one Lambda subclass, where the id of each companion constant
 * picks the branch in invoke. Callers pass these constants wherever a () -> Any is expected, such
 * as a lazy initializer or an image loader factory. The result depends on the id: Unit for the two
 * logging actions, a Moshi adapter for ClickHandler, a new image loader, or a Paint.
 */
package app.billboard

import android.graphics.Color
import android.graphics.Paint
import app.bootstrap.SdkComponentRegistry
import app.billboard.RenderTarget as BillboardComponent
import app.click.ClickHandler
import app.logging.AppLog
import ir.tapsell.mediation.core.internal.TapsellException
import kotlin.jvm.internal.Lambda

/** Shared no-argument billboard actions; [id] selects which one runs. */
internal class ScriptAction(arity: Int, private val id: Int) : Lambda<Any>(arity), () -> Any {

    override fun invoke(): Any {
        when (id) {
            0 -> {
                AppLog.info("Billboard", "Javascript", "Webview ad was shown successfully.")
                return Unit
            }
            1 -> {
                // The adapter is returned only when the billboard component is registered and
                // moshi is non-null. Otherwise the exception reaches whoever first reads the lazy
                // value in BillboardJsInterface.
                if (SdkComponentRegistry.getComponent(BillboardComponent::class.java) != null) {
                    val coreComponent = com.google.android.gms.internal.auth.o_2.c!!
                    val moshi = coreComponent.moshi
                    if (moshi != null) {
                        return moshi.moshi.adapter(ClickHandler::class.java)
                    }
                }
                throw TapsellException("Unable to get billboard component in webview interface.")
            }
            2 -> {
                AppLog.warn("No ad id was provided in full screen activity.")
                return Unit
            }
            // A fresh loader is built on every call. Through AdLoader.createLoader, a failure here
            // becomes null.
            3 -> return BasicImageLoader()
            else -> {
                // Every id other than 0 to 3 ends up here. Alpha is set after the color, so it
                // replaces the color's own alpha with 128 of 255, about half opacity.
                val paint = Paint(Paint.ANTI_ALIAS_FLAG)
                paint.color = Color.DKGRAY
                paint.alpha = 128
                return paint
            }
        }
    }

    companion object {
        @JvmField
        val SHOW_SUCCESS: ScriptAction = ScriptAction(0, 0)
        @JvmField
        val COMPONENT_LOOKUP: ScriptAction = ScriptAction(0, 1)
        @JvmField
        val MISSING_ID: ScriptAction = ScriptAction(0, 2)
        @JvmField
        val NEW_IMAGE_LOADER: ScriptAction = ScriptAction(0, 3)
        @JvmField
        val PAINT_FACTORY: ScriptAction = ScriptAction(0, 4)
    }
}
