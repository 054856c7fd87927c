/*
 * Starts the SDK when the app process starts (declared in the manifest; the app does not call it).
 * onCreate creates each initializer of SdkComponentRegistry.initializers by its class name, once all
 * the initializers it depends on have run, and calls initialize. A failing initializer is logged,
 * and the initializers that depend on it are skipped.
 */
package app.bootstrap

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import app.components.AdapterConfig
import app.logging.AppLog
import initializer.BaseInitializer

class StartupProvider : ContentProvider() {
    override fun onCreate(): Boolean {
        start(context ?: return false, SdkComponentRegistry.initializers)
        return true
    }

    companion object {
        /** Runs [configs] in dependency order; returns the names of those that started. */
        fun start(context: Context, configs: List<AdapterConfig>): List<String> {
            val done = mutableListOf<String>()
            val failed = mutableSetOf<String>()
            val waiting = configs.toMutableList()
            while (true) {
                val next = waiting.firstOrNull { config -> config.deps.all { it in done || it in failed } } ?: break
                waiting.remove(next)
                if (next.deps.any { it in failed }) {
                    AppLog.error("Initialization", "Skipped ${next.name}: a component it needs failed to start")
                    failed.add(next.name)
                    continue
                }
                try {
                    val initializer = Class.forName(next.className).getDeclaredConstructor().newInstance() as BaseInitializer
                    initializer.initialize(context)
                    done.add(next.name)
                } catch (e: Throwable) {
                    AppLog.error("Initialization", "Failed to start ${next.name}", e)
                    failed.add(next.name)
                }
            }
            for (config in waiting) {
                AppLog.error("Initialization", "Skipped ${config.name}: a component it needs is unknown")
            }
            return done
        }
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? = null

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int = 0
}
