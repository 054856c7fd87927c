/*
 * Turns one waterfall pass for a zone into a RequestResult. resolve queries every waterfall
 * adapter in order. It reports a fill when fillInfos holds an entry for the zone. Otherwise it
 * reports a no-fill result with the summed latencies and with names for the pending networks found
 * in the waterfall.
 */
package adnetwork.state;

import app.json.Duration;
import signals.SignalSubject;
import ir.tapsell.mediation.ad.AdFillInfo;
import ir.tapsell.mediation.ad.request.AdNetworkFillResponse;
import ir.tapsell.mediation.adnetwork.a_2.a_3;
import ir.tapsell.mediation.core.internal.TapsellException;
import collections.CollectionUtils2;
import collections.EmptyMap;
import builders.MapBuilder;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class AdFillResolver {
    public final LinkedHashMap zoneRequests = new LinkedHashMap();
    public final LinkedHashMap zoneWaterfalls = new LinkedHashMap();
    public final LinkedHashMap zoneResults = new LinkedHashMap();
    public final LinkedHashMap fillInfos = new LinkedHashMap();
    /**
     * Starts as the Duration returned by j.p(-1L). resolve reports it unchanged as the elapsed
     * time of every filled result and never writes it.
     */
    public Duration fillDuration = com.google.android.gms.internal.auth.j.p(-1L);
    public final SignalSubject requestSubject = new SignalSubject();
    public final SignalSubject fillSubject = new SignalSubject();
    public final SignalSubject failureSubject = new SignalSubject();

    public final RequestResult resolve(String zoneId, RequestStaticInfo staticInfo, AdNetworkWaterfall waterfall) throws TapsellException {
        ArrayList waterfallItems = waterfall.items;
        int itemCount = CollectionUtils2.sizeOf(waterfallItems);

        ArrayList arrayList = new ArrayList(itemCount);
        // Every adapter is queried before the fill check, so a filled zone still collects all
        // responses. A TapsellException from any fetchFill stops resolve and reaches the caller.
        for (Object obj : waterfallItems) {
            WaterfallItem adNetworkState = (WaterfallItem) obj;
            arrayList.add(adNetworkState.state.fetchFill(adNetworkState.name));
        }
        AdFillInfo fillInfo = (AdFillInfo) this.fillInfos.get(zoneId);
        // A recorded fill wins. The result is marked filled, carries the fill info's e and f
        // fields together with fillDuration and the collected responses, and gets an empty map.
        if (fillInfo != null) {
            Duration elapsedTotal = this.fillDuration;
            EmptyMap emptyMap = EmptyMap.EMPTY;
            a_3 adNetworkName = fillInfo.e;
            String adNetworkAppId = fillInfo.f;

            return new RequestResult(staticInfo, true, adNetworkName, adNetworkAppId, elapsedTotal, arrayList, emptyMap);
        }
        long totalDuration = 0L;
        // Missing latencies count as zero. Responses taking 120 ms, none and 80 ms give a total of
        // 200 ms.
        for (Object obj : arrayList) {
            Duration latency = ((AdNetworkFillResponse) obj).c;
            totalDuration += latency != null ? latency.toMillis() : 0L;
        }
        Duration durationTotal = com.google.android.gms.internal.auth.j.p(totalDuration);
        MapBuilder mapBuilder = new MapBuilder();
        Iterable<a_3> noFillAdNetworks = AdNetworkRegistry2.pendingNetworks;
        int networkCount = CollectionUtils2.sizeOf(noFillAdNetworks);

        ArrayList arrayList2 = new ArrayList(networkCount);
        // The map gets an entry, keyed by network, only for a pending network that appears in the
        // waterfall and whose adapter reports a non-null name.
        for (a_3 adNetwork : noFillAdNetworks) {
            WaterfallItem wrapper = waterfall.findWaterfallItem(adNetwork);
            String id = null;
            if (wrapper != null) {

                String name = wrapper.state.getName();
                if (name != null) {
                    id = (String) mapBuilder.put(adNetwork, name);
                }
            }
            arrayList2.add(id);
        }
        MapBuilder noFillAdNetworkIds = mapBuilder.build();
        return new RequestResult(staticInfo, false, null, null, durationTotal, arrayList, noFillAdNetworkIds);
    }
}
