package app

import android.content.ContentProvider
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.content.pm.PackageManager
import android.os.Looper
import app.billboard.RenderTarget
import app.bootstrap.SdkComponentRegistry
import component.CoreComponent
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import androidx.startup.AppInitializer
import app.billboard.TriggerTimes
import app.common.AdHolder
import app.common.CommonUtils
import app.common.Globals
import app.holders.Singletons as HolderSingletons
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.constraints.trackers.Trackers
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * Starts the app the way Android does before any activity: creates each content provider that
 * the manifest declares, in manifest order (Robolectric does not do this by itself).
 */
object AppStart {
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // Android names the main process after the package; WorkManager runs works only there.
        app.applicationInfo.processName = app.packageName
        // A process starts without WorkManager: forget the one an earlier test's app started.
        for (name in listOf("sDelegatedInstance", "sDefaultInstance")) {
            WorkManagerImpl::class.java.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
        }
        for (type in listOf(AppInitializer::class.java, Trackers::class.java)) {
            type.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        }
        // A process starts without the mediator's request and show objects: forget an earlier test's.
        com.google.android.gms.internal.auth.j.k = null
        com.google.android.gms.internal.auth.o_2.w_3 = null
        com.google.android.gms.internal.auth.o_2.u = null
        ir.tapsell.sdk.T_2.k = null
        ir.tapsell.sdk.T_2.m = null
        android.support.v4.media.session.b_2.o = null
        android.support.v4.media.session.b_2.r_2 = null
        registry.Singletons.adNetworkRegistry = null
        registry.Singletons.contextProvider = null
        Globals.userConsentHandler = null
        // Nor its show objects (MultiTask kind 6).
        Globals.showManager = null
        android.support.v4.media.session.b_2.q = null
        com.google.android.gms.internal.auth.o_2.y = null
        com.google.android.gms.internal.auth.j.j_2 = null
        // Nor its billboard network's objects (built by the billboard initializers).
        com.google.android.gms.internal.auth.j.network = null
        com.google.android.gms.internal.auth.j.d = null
        com.google.android.gms.internal.auth.j.e = null
        com.google.android.gms.internal.auth.j.f = null
        com.google.android.gms.internal.auth.j.g = null
        com.google.android.gms.internal.auth.o_2.b = null
        com.google.android.gms.internal.auth.o_2.reportQueue = null
        com.google.android.gms.internal.auth.o_2.i = null
        com.google.android.gms.internal.auth.o_2.j_2 = null
        android.support.v4.media.session.b_2.b = null
        android.support.v4.media.session.b_2.c = null
        android.support.v4.media.session.b_2.d = null
        android.support.v4.media.session.b_2.f = null
        android.support.v4.media.session.b_2.g = null
        android.support.v4.media.session.b_2.i = null
        android.support.v4.media.session.b_2.j_2 = null
        android.support.v4.media.session.b_2.n = null
        ir.tapsell.sdk.primaryTracker = null
        ir.tapsell.sdk.NetworkCourier.billboardConfig = null
        ir.tapsell.sdk.NetworkCourier.constants = null
        ir.tapsell.sdk.LoaderHolder.loadCourier = null
        courier.CourierHolder.networkCourier = null
        services.BillboardServices.stateHolder = null
        services.BillboardServices.fetcher = null
        ir.tapsell.sdk.NetworkCourier.scheduler = null
        AdHolder.adLoader = null
        AdHolder.clickObserver = null
        AdHolder.adRepository = null
        AdHolder.listenerNotifier = null
        AdHolder.pageRegistry = null
        CommonUtils.adRegistry = null
        com.google.android.gms.internal.auth.j.i = null
        ir.tapsell.sdk.T_2.g = null
        HolderSingletons.adapterRegistry = null
        TriggerTimes.instance = null
        // A device online: the active network is validated (WorkManager's "connected" constraint).
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        val info = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS)
        for (provider in info.providers.orEmpty()) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(provider.name) as Class<ContentProvider>
            Robolectric.buildContentProvider(type).create(provider)
        }
    }

    /** Starts the app and waits until the SDK is ready. */
    /** Idles the main looper until the condition holds, for up to 30 s, then asserts it. */
    fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(condition())
    }

    fun startReady() {
        start()
        val core = SdkComponentRegistry.getComponent(CoreComponent::class.java) as CoreComponent
        val ready = CountDownLatch(1)
        core.lifecycleProvider.get().readyActions.runWhenDone { ready.countDown() }
        assertTrue(ready.await(30, TimeUnit.SECONDS))
    }

    /**
     * Starts the app, waits until the SDK is ready, then until the billboard network has built its
     * component (it starts once the enabled networks arrive).
     */
    fun startBillboard() {
        startReady()
        val end = System.currentTimeMillis() + 30_000
        while (SdkComponentRegistry.getComponent(RenderTarget::class.java) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertNotNull(SdkComponentRegistry.getComponent(RenderTarget::class.java))
    }
}
