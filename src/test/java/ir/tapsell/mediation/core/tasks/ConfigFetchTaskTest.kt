/*
 * Robolectric tests of the SDK's config fetch, run against a local HTTP server whose base URL goes
 * into a system property before each test and is cleared after it. Setup also gives the active
 * network the internet and validated capabilities. Tests either start the app and poll WorkManager
 * state or the stored config through waitFor, or run ConfigFetchTask by hand with WorkerParameters
 * that fix its attempt number. waitFor runs pending main-looper work between its checks. A status
 * set by path prefix makes the config endpoint answer 500, which reaches the retry, give-up and
 * stored-config paths.
 */
package ir.tapsell.mediation.core.tasks

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import androidx.work.impl.utils.futures.SettableFuture
import app.AppStart
import app.bootstrap.SdkComponentRegistry
import app.network.ApiBaseUrl
import component.CoreComponent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.adserver.AdServer
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class ConfigFetchTaskTest {
    /**
     * Port 0 lets the server bind any free port; start returns the base URL with the port it got.
     */
    private val server = AdServer(0)

    @Before
    fun startServer() {
        System.setProperty(ApiBaseUrl.PROPERTY, server.start())
        // The device is online: the tasks need a validated network.
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    @After
    fun stopServer() {
        server.stop()
        // Clearing the property keeps a later test from reaching this stopped server's port.
        System.clearProperty(ApiBaseUrl.PROPERTY)
    }

    /**
     * Polls up to 300 times with 50 ms sleeps, about 15 seconds in all, idling the main looper
     * before each check so posted callbacks run. It gives false on timeout, so the caller's
     * assertTrue fails instead of hanging.
     */
    private fun waitFor(condition: () -> Boolean): Boolean {
        repeat(300) {
            ShadowLooper.idleMainLooper()
            if (condition()) return true
            Thread.sleep(50)
        }
        return false
    }

    // A run of the one-time config fetch with two attempts in all; attempt counts from 0.
    private fun parameters(attempt: Int): WorkerParameters {
        val executor = Executors.newSingleThreadExecutor()
        // With a maximum of 2 attempts counted from 0, attempt 1 is the last run the task may
        // make.
        val input = Data.Builder().putString("%task_name", "tapsell_one_time_config_fetch_task").putInt("%max_attempts_count", 2).build()
        return WorkerParameters(
            UUID.randomUUID(), input, emptyList(), WorkerParameters.RuntimeExtras(), attempt, executor,
            WorkManagerTaskExecutor(executor), WorkerFactory.getDefaultWorkerFactory(),
            { _, _, _ -> SettableFuture.create() }, { _, _, _ -> SettableFuture.create() }
        )
    }

    @Test
    fun startedAppStoresTheServedConfigAndUserId() {
        AppStart.start()
        val core = SdkComponentRegistry.getComponent(CoreComponent::class.java)!!
        val config = core.jsonObjectWrapper.get()

        // Both values come from background work after start, so they are polled rather than read
        // once.
        assertTrue(waitFor { core.userIdStore().userId == "stand-in-user-0001" })
        assertTrue(waitFor { config.getString("id", "") == "stand-in-config-1" })
        assertEquals(1500, config.getInt(0, "maxStoredReportsCount"))
        val appId = SdkComponentRegistry.getApplicationId()
        // Exactly one config request shows that the start fetched once, with no retry.
        assertEquals(1, server.requests("api/v1/sdk-config/$appId").size)
        assertTrue(server.requests("api/v1/user-id/$appId")[0].body.contains("userHash"))
    }

    @Test
    fun serverErrorMakesTheConfigFetchRetry() {
        server.setStatus("api/v1/sdk-config", 500)
        AppStart.start()
        val workManager = WorkManager.getInstance(RuntimeEnvironment.getApplication())

        // A run attempt count of 1 on the re-enqueued one-time work shows that its first run ended
        // in a retry.
        assertTrue(waitFor {
            workManager.getWorkInfosForUniqueWork("tapsell_one_time_config_fetch_task").get()
                .any { it.state == WorkInfo.State.ENQUEUED && it.runAttemptCount == 1 }
        })
        val config = SdkComponentRegistry.getComponent(CoreComponent::class.java)!!.jsonObjectWrapper.get()
        assertEquals("", config.getString("id", ""))
    }

    @Test
    fun configFetchGivesUpAtItsLastAttempt() {
        server.setStatus("api/v1/sdk-config", 500)
        AppStart.start()
        // Called directly at attempt 1, the 500 answer must end in failure rather than a retry.
        val result = ConfigFetchTask(RuntimeEnvironment.getApplication(), parameters(1)).startWork().get(10, TimeUnit.SECONDS)

        assertEquals(ListenableWorker.Result.failure(), result)
    }

    @Test
    fun periodicConfigFetchFollowsConfigUpdateEnabledAndInterval() {
        // Stored by an earlier fetch: updates on, every two hours. A failed fetch keeps it and re-applies it.
        RuntimeEnvironment.getApplication().getSharedPreferences("tapsell_store", 0).edit()
            .putString("sdk_config", "{\"configUpdateEnabled\":true,\"configUpdateInterval\":7200000}").commit()
        server.setStatus("api/v1/sdk-config", 500)
        AppStart.start()
        val workManager = WorkManager.getInstance(RuntimeEnvironment.getApplication())
        val periodic = { workManager.getWorkInfosForUniqueWork("tapsell_config_fetch_task").get() }
        assertTrue(waitFor { periodic().any { it.state == WorkInfo.State.ENQUEUED } })
        var flex = 0L
        // The work spec is read on its own thread; join waits for that read, so flex holds the
        // stored value at the assert.
        thread {
            val specs = WorkManagerImpl.getInstance(RuntimeEnvironment.getApplication()).workDatabase.workSpecDao()
            flex = specs.getWorkSpec(periodic().single().id.toString())!!.flexDuration
        }.join()
        // 7,200,000 ms is the two-hour interval stored above, expected here as the periodic work's
        // flex.
        assertEquals(7_200_000L, flex)

        // The served config turns updates off: the next fetch cancels the periodic one.
        server.clearStatus()
        // With the status cleared, the server's own config is served at attempt 0.
        ConfigFetchTask(RuntimeEnvironment.getApplication(), parameters(0)).startWork().get(10, TimeUnit.SECONDS)
        assertTrue(waitFor { periodic().all { it.state == WorkInfo.State.CANCELLED } })
    }
}
