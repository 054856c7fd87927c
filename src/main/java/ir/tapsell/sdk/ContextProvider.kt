/*
 * Hands ServiceFactory the application context.
 */
package ir.tapsell.sdk

import android.content.Context
import app.di.InstanceProvider

class ContextProvider(private val context: Context) : InstanceProvider<Any> {
    override fun get(): Any = context
}
