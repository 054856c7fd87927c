/*
 * Hands ServiceFactory the application context.
 */
package ir.tapsell.sdk

import android.content.Context
import b4.b_2

class ContextProvider(private val context: Context) : b_2 {
    override fun get(): Any = context
}
