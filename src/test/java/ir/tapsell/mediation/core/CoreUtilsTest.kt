/*
 * Reads the app status and id from a JsonObjectWrapper over the SDK storage. Defaults are ACTIVE
 * and YOUR_APP_ID. Edited values are picked up on the next parse, and an unknown status throws.
 */
package ir.tapsell.mediation.core

import app.bootstrap.AppStatus
import app.bootstrap.JsonMap
import app.bootstrap.JsonObjectWrapper
import app.bootstrap.TapsellStorage
import ir.tapsell.mediation.core.CoreUtils.Companion.parseAppStatus
import ir.tapsell.mediation.core.CoreUtils.Companion.parseId
import ir.tapsell.mediation.core.moshi.MoshiProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CoreUtilsTest {
    private val moshi = MoshiProvider()
    private val config = JsonObjectWrapper(TapsellStorage(moshi, RuntimeEnvironment.getApplication()), moshi)

    @Suppress("UNCHECKED_CAST")
    private val values = config.values as JsonMap as MutableMap<String, Any?>

    @Test
    fun appStatusAndIdComeFromTheSdkConfig() {
        assertEquals(AppStatus.ACTIVE, config.parseAppStatus())
        assertEquals("YOUR_APP_ID", config.parseId())

        // IN_ACTIVE parses to a status whose isDisabled() is true.
        values["appStatus"] = "IN_ACTIVE"
        values["id"] = "config-7"
        assertEquals(true, config.parseAppStatus().isDisabled())
        assertEquals("config-7", config.parseId())

        values["appStatus"] = "PAUSED"
        // PAUSED is not a known status, so parsing throws IllegalArgumentException.
        assertThrows(IllegalArgumentException::class.java) { config.parseAppStatus() }
    }
}
