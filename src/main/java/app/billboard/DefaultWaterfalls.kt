/*
 * The default waterfalls of the app's zones (api/v1/waterfall/default), which the waterfall
 * manager keeps in storage beside the zone waterfalls it fetches per request (ResultHandler kind 12).
 */
package app.billboard

import app.bootstrap.StoredMap
import app.waterfall.WaterfallRepository
import com.google.android.gms.internal.auth.o_2
import ir.tapsell.mediation.ad.waterfall.Waterfall

internal val WaterfallRepository.defaultWaterfalls: StoredMap<Waterfall>
    get() = o_2.c!!.getStorage().createStoredMap("default_waterfalls", Waterfall::class.java)
