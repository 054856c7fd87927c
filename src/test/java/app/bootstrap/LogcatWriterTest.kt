/*
 * Checks that LogcatWriter drops log entries below the level held in its config. INFO applies
 * before any level is set, and ERROR applies after the config map is changed mid-test.
 */
package app.bootstrap

import android.content.Context
import org.robolectric.RuntimeEnvironment
import app.logging.AppLog
import ir.tapsell.mediation.core.moshi.MoshiProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class LogcatWriterTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val config = JsonObjectWrapper(TapsellStorage(MoshiProvider(), context), MoshiProvider())
    private val writer = LogcatWriter(config)

    @After
    fun removeWriter() {
        AppLog.writers.remove(writer)
    }

    // Only this test's lines: a background thread of an earlier test may still log to the same tag.
    private val ours = setOf("below the default INFO", "at INFO", "below ERROR", "at ERROR")

    /**
     * Messages logged under the writer's tag, kept only when they are one of this test's four.
     */
    private fun logged(): List<String> = ShadowLog.getLogsForTag("Mediora").map { it.msg }.filter { it in ours }

    @Test
    fun dropsEntriesBelowTheConfiguredLevel() {
        // Only this writer stays registered while the test logs.
        AppLog.writers.clear()
        AppLog.writers.add(writer)
        AppLog.debug("Test", "below the default INFO")
        AppLog.info("Test", "at INFO")
        (config.values as JsonMap as MutableMap<String, Any?>)["logcatLogLevel"] = "ERROR"
        // The level was raised to ERROR just above on the same config, so this warn is dropped
        // while the error below passes.
        AppLog.warn("Test", "Sub", "below ERROR")
        AppLog.error("Test", "at ERROR", IllegalStateException("boom"))
        assertEquals(listOf("at INFO", "at ERROR"), logged())
    }
}
