/*
 * Starts the app before each test and checks how MediatorInitializer handles the application key
 * in the manifest meta-data. AppStart stores the manifest key, registers a RewardedAdProvider and
 * sets the Android platform. A new key is taken on a second initialize. A missing or malformed key
 * throws TapsellManifestException, each with its own message.
 */
package ir.tapsell.mediation

import android.content.Context
import app.AppStart
import app.bootstrap.SdkComponentRegistry
import app.bootstrap.DevPlatformProvider
import bootstrap.DevPlatform
import ir.tapsell.mediation.core.internal.init.TapsellManifestException
import mediator.RewardedAdProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MediatorInitializerTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun startApp() {
        AppStart.start()
    }

    /**
     * Edits the meta-data Robolectric holds for this package, so the next initialize reads the
     * changed value; null removes the entry.
     */
    private fun setKey(key: String?) {
        val metaData = shadowOf(context.packageManager)
            .getInternalMutablePackageInfo(context.packageName).applicationInfo!!.metaData
        if (key == null) metaData.remove(KEY) else metaData.putString(KEY, key)
    }

    @Test
    fun appStartTakesTheManifestKeyAndRegistersTheMediator() {
        assertEquals("0123456789abcdef01234567", SdkComponentRegistry.getApplicationId())
        assertNotNull(SdkComponentRegistry.getComponent(RewardedAdProvider::class.java))
        assertEquals(DevPlatform.Android, DevPlatformProvider.current)

        setKey("123e4567-e89b-12d3-a456-426614174000")
        // Running the initializer again replaces the application id that AppStart stored.
        MediatorInitializer().initialize(context)
        assertEquals("123e4567-e89b-12d3-a456-426614174000", SdkComponentRegistry.getApplicationId())
    }

    @Test
    fun refusesAMissingKey() {
        setKey(null)
        val error = assertThrows(TapsellManifestException::class.java) { MediatorInitializer().initialize(context) }
        assertEquals("Unable to find mediation app key in application manifest", error.message)
    }

    @Test
    fun refusesAMalformedKey() {
        // A 24-character key ending in g and an empty key both count as malformed, not missing,
        // and share one message.
        for (key in listOf("0123456789abcdef0123456g", "")) {
            setKey(key)
            val error = assertThrows(TapsellManifestException::class.java) { MediatorInitializer().initialize(context) }
            assertEquals("Invalid mediation app key provided in application manifest", error.message)
        }
    }

    private companion object {
        const val KEY = "ir.tapsell.mediation.APPLICATION_KEY"
    }
}
