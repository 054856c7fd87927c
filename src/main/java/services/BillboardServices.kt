/*
 * Static holder of the billboard network's services: the state holder and the config fetcher,
 * built on first use from the core component (o_2.c) and the billboard network service (j.z()).
 */
package services

import app.billboard.BillboardConfigFetcher
import app.billboard.BillboardConfigRequest
import com.google.android.gms.internal.auth.j
import com.google.android.gms.internal.auth.o_2
import holder.StateHolder

object BillboardServices {
    @JvmStatic
    var stateHolder: StateHolder? = null

    @JvmStatic
    var fetcher: BillboardConfigFetcher? = null

    @JvmStatic
    fun configFetcher(): BillboardConfigFetcher = fetcher ?: o_2.c!!.let { core ->
        BillboardConfigFetcher(
            core.getTaskScheduler(),
            j.z(),
            BillboardConfigRequest(core.getStorage(), core.moshi),
            core.lifecycleProvider.get(),
            core.getStorage()
        )
    }.also { fetcher = it }
}
