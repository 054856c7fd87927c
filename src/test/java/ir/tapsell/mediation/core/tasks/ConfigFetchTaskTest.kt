package ir.tapsell.mediation.core.tasks

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import androidx.work.impl.utils.futures.SettableFuture
import app.AppStart
import app.bootstrap.ComponentRegistry2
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

@RunWith(RobolectricTestRunner::class)
class ConfigFetchTaskTest {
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
        System.clearProperty(ApiBaseUrl.PROPERTY)
    }

    private fun waitFor(condition: () -> Boolean): Boolean {
        repeat(300) {
            ShadowLooper.idleMainLooper()
            if (condition()) return true
            Thread.sleep(50)
        }
        return false
    }

    @Test
    fun startedAppStoresTheServedConfigAndUserId() {
        AppStart.start()
        val core = ComponentRegistry2.getComponent(CoreComponent::class.java)!!
        val config = core.jsonObjectWrapper.get()

        assertTrue(waitFor { core.userIdStore().userId == "stand-in-user-0001" })
        assertTrue(waitFor { config.getString("id", "") == "stand-in-config-1" })
        assertEquals(1500, config.getInt(0, "maxStoredReportsCount"))
        val appId = ComponentRegistry2.getApplicationId()
        assertEquals(1, server.requests("api/v1/sdk-config/$appId").size)
        assertTrue(server.requests("api/v1/user-id/$appId")[0].body.contains("userHash"))
    }

    @Test
    fun serverErrorMakesTheConfigFetchRetry() {
        server.setStatus("api/v1/sdk-config", 500)
        AppStart.start()
        val workManager = WorkManager.getInstance(RuntimeEnvironment.getApplication())

        assertTrue(waitFor {
            workManager.getWorkInfosForUniqueWork("tapsell_one_time_config_fetch_task").get()
                .any { it.state == WorkInfo.State.ENQUEUED && it.runAttemptCount == 1 }
        })
        val config = ComponentRegistry2.getComponent(CoreComponent::class.java)!!.jsonObjectWrapper.get()
        assertEquals("", config.getString("id", ""))
    }

    @Test
    fun configFetchGivesUpAtItsLastAttempt() {
        server.setStatus("api/v1/sdk-config", 500)
        AppStart.start()
        val executor = Executors.newSingleThreadExecutor()
        val input = Data.Builder().putString("%task_name", "tapsell_one_time_config_fetch_task").putInt("%max_attempts_count", 2).build()
        val secondAttempt = WorkerParameters(
            UUID.randomUUID(), input, emptyList(), WorkerParameters.RuntimeExtras(), 1, executor,
            WorkManagerTaskExecutor(executor), WorkerFactory.getDefaultWorkerFactory(),
            { _, _, _ -> SettableFuture.create() }, { _, _, _ -> SettableFuture.create() }
        )

        val result = ConfigFetchTask(RuntimeEnvironment.getApplication(), secondAttempt).startWork().get(10, TimeUnit.SECONDS)

        assertEquals(ListenableWorker.Result.failure(), result)
    }
}
