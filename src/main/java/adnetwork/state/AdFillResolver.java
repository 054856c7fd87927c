/*
 * Turns one waterfall pass for a zone into a RequestResult. resolve queries every waterfall
 * adapter in order. It reports a fill when fillInfos holds an entry for the zone. Otherwise it
 * reports a no-fill result with the summed latencies and with names for the pending networks found
 * in the waterfall.
 */
package adnetwork.state;

import app.json.Duration;
import app.signal.SignalSubject;
import ir.tapsell.mediation.ad.AdFillInfo;
import ir.tapsell.mediation.ad.request.AdNetworkFillResponse;
import ir.tapsell.mediation.adnetwork.SupportedAdNetwork.AdNetworkName;
import ir.tapsell.mediation.core.internal.TapsellException;
import java.util.Collections;
import java.util.Map;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class AdFillResolver {
    public final LinkedHashMap<String, RequestStaticInfo> staticInfos = new LinkedHashMap();
    public final LinkedHashMap<String, AdNetworkWaterfall> waterfalls = new LinkedHashMap();
    public final LinkedHashMap<String, AdNetworkName> adNetworks = new LinkedHashMap();
    public final LinkedHashMap<String, AdFillInfo> fillInfos = new LinkedHashMap();
    /**
     * Starts as the Duration returned by j.p(-1L). resolve reports it unchanged as the elapsed
     * time of every filled result and never writes it.
     */
    public Duration fillDuration = com.google.android.gms.internal.auth.j.p(-1L);
    public final SignalSubject fillEvents = new SignalSubject();
    public final SignalSubject lateResponseEvents = new SignalSubject();
    public final SignalSubject resultEvents = new SignalSubject();

    public final RequestResult resolve(String zoneId, RequestStaticInfo staticInfo, AdNetworkWaterfall waterfall) throws TapsellException {
        ArrayList waterfallItems = waterfall.getItems();
        int itemCount = waterfallItems.size();

        ArrayList arrayList = new ArrayList(itemCount);
        // Every adapter is queried before the fill check, so a filled zone still collects all
        // responses. A TapsellException from any fetchFill stops resolve and reaches the caller.
        for (Object obj : waterfallItems) {
            AdNetworkState adNetworkState = (AdNetworkState) obj;
            arrayList.add(adNetworkState.state.fetchFill(adNetworkState.name));
        }
        AdFillInfo fillInfo = (AdFillInfo) this.fillInfos.get(zoneId);
        // A recorded fill wins. The result is marked filled, carries the fill info's adNetwork and subNetwork
        // fields together with fillDuration and the collected responses, and gets an empty map.
        if (fillInfo != null) {
            Duration elapsedTotal = this.fillDuration;
            Map emptyMap = Collections.emptyMap();
            AdNetworkName adNetworkName = fillInfo.getAdNetwork();
            String subNetworkName = fillInfo.getSubNetwork();

            return new RequestResult(staticInfo, true, adNetworkName, subNetworkName, elapsedTotal, arrayList, emptyMap);
        }
        long totalDuration = 0L;
        // Missing latencies count as zero. Responses taking 120 ms, none and 80 ms give a total of
        // 200 ms.
        for (Object obj : arrayList) {
            Duration latency = ((AdNetworkFillResponse) obj).getDuration();
            totalDuration += latency != null ? latency.toMillis() : 0L;
        }
        Duration durationTotal = com.google.android.gms.internal.auth.j.p(totalDuration);
        LinkedHashMap mapBuilder = new LinkedHashMap();
        Iterable<AdNetworkName> noFillAdNetworks = AdNetworkDescriptors.pendingNetworks;
        int networkCount = AdNetworkDescriptors.pendingNetworks.size();

        ArrayList networkIds = new ArrayList(networkCount);
        // The map gets an entry, keyed by network, only for a pending network that appears in the
        // waterfall and whose adapter reports a non-null name.
        for (AdNetworkName adNetwork : noFillAdNetworks) {
            AdNetworkState wrapper = waterfall.findWaterfallItem(adNetwork);
            String id = null;
            if (wrapper != null) {

                String name = wrapper.state.getName();
                if (name != null) {
                    id = (String) mapBuilder.put(adNetwork, name);
                }
            }
            networkIds.add(id);
        }
        Map noFillAdNetworkIds = mapBuilder;
        return new RequestResult(staticInfo, false, null, null, durationTotal, arrayList, noFillAdNetworkIds);
    }
}
