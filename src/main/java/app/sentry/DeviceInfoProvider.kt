/*
 * Device memory (read once, null when the system gives none) and the screen size in pixels.
 */
package app.sentry

import android.app.ActivityManager
import android.content.Context
import android.graphics.Point

class DeviceInfoProvider(context: Context) {
    /**
     * Read once on first access and cached by lazy. It is null when no ActivityManager is
     * returned. totalBytes and freeBytes come from totalMem and availMem.
     */
    val memoryInfo: Lazy<MemoryStatus?> = lazy {
        (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?)?.let { manager ->
            ActivityManager.MemoryInfo().also { manager.getMemoryInfo(it) }
                .let { MemoryStatus(it.totalMem, it.availMem, it.lowMemory) }
        }
    }

    val displayHelper = DisplayHelper(context)

    class MemoryStatus(val totalBytes: Long, val freeBytes: Long, val lowMemory: Boolean)

    class DisplayHelper(private val context: Context) {
        // Not cached: each call reads the current display metrics again.
        fun screenSize(): Point = context.resources.displayMetrics.let { Point(it.widthPixels, it.heightPixels) }
    }
}
