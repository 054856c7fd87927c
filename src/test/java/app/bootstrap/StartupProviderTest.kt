/*
 * Tests StartupProvider's dependency-ordered start of initializers, both with the app's own list
 * and with a small list of test configs. The app is started before each test, so a further start
 * call runs the initializers a second time and replaces the registered components. The last test
 * uses Recorder, named only by its class name, to count which configs actually ran.
 */
package app.bootstrap

import android.content.Context
import app.AppStart
import org.robolectric.RuntimeEnvironment
import app.components.AdapterConfig
import clock.ClockComponent
import component.CoreComponent
import initializer.BaseInitializer
import mediator.RewardedAdProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import sentry.SentryComponent
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class StartupProviderTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun startApp() {
        AppStart.start()
    }

    @Test
    fun appStartRunsCoreBeforeItsDependentsAndEachRegistersItsComponent() {
        val core = SdkComponentRegistry.getComponent(CoreComponent::class.java) as CoreComponent
        assertNotNull(SdkComponentRegistry.getComponent(SentryComponent::class.java))
        assertNotNull(SdkComponentRegistry.getComponent(ClockComponent::class.java))
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() is UncaughtExceptionReporter)

        // Returns the names of the started configs in start order.
        val started = StartupProvider.start(context, SdkComponentRegistry.initializers)
        assertEquals(listOf("Core", "Sentry", "Clock"), started.take(3))
        assertTrue("Mediator" in started)
        // Each dependency must have started before the config that names it.
        for (config in SdkComponentRegistry.initializers.filter { it.name in started }) {
            config.deps.forEach { assertTrue(started.indexOf(it) < started.indexOf(config.name)) }
        }
        assertNotNull(SdkComponentRegistry.getComponent(RewardedAdProvider::class.java))
        val sentry = SdkComponentRegistry.getComponent(SentryComponent::class.java) as SentryComponent
        assertTrue(sentry.coreComponent === SdkComponentRegistry.getComponent(CoreComponent::class.java))
        // The second start registered a new Core. Sentry holds the current one, not the one read
        // before.
        assertTrue(core !== sentry.coreComponent)
    }

    @Test
    fun workManagerCheckCompletesTheCoreGate() {
        val core = SdkComponentRegistry.getComponent(CoreComponent::class.java) as CoreComponent
        val done = CountDownLatch(1)
        // The callback counts the latch down, and the 10 s wait fails the test if the gate never
        // completes.
        core.lifecycleProvider.get().workManagerInitialized.runWhenDone { done.countDown() }
        assertTrue(done.await(10, TimeUnit.SECONDS))
    }

    @Test
    fun waitsForDependenciesAndSkipsDependentsOfAFailure() {
        Recorder.names.clear()
        // Late is listed before its dependency Early, Broken names a class that does not exist,
        // and AfterBroken depends on both Early and Broken.
        val started = StartupProvider.start(
            context,
            listOf(
                AdapterConfig("Late", Recorder::class.java.name, listOf("Early")),
                AdapterConfig("Early", Recorder::class.java.name),
                AdapterConfig("Broken", "no.such.Initializer"),
                AdapterConfig("AfterBroken", Recorder::class.java.name, listOf("Early", "Broken"))
            )
        )
        assertEquals(listOf("Early", "Late"), started)
        // One Recorder is built per initialized config, so AfterBroken's initializer never ran.
        assertEquals(2, Recorder.names.size)
    }

    class Recorder : BaseInitializer() {
        override fun initialize(context: Context) {
            names.add(this)
        }

        companion object {
            /**
             * Shared by all instances and across tests, so it is cleared before use.
             */
            val names = mutableListOf<Recorder>()
        }
    }
}
