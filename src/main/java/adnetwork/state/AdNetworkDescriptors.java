/*
 * Builds, once at class load, one descriptor per element of SupportedAdNetwork.values() in array order. It also
 * creates an empty, insertion-ordered pendingNetworks set that AdFillResolver reads.
 */
package adnetwork.state;

import app.components.AdapterConfig;
import ir.tapsell.mediation.adnetwork.SupportedAdNetwork;

import java.util.ArrayList;
import java.util.LinkedHashSet;

public abstract class AdNetworkDescriptors {
    public static final ArrayList<AdapterConfig> adNetworkDescriptors;
    public static final LinkedHashSet pendingNetworks;

    static {
        SupportedAdNetwork[] values = SupportedAdNetwork.values();
        ArrayList<AdapterConfig> arrayList = new ArrayList<>(values.length);
        for (SupportedAdNetwork value : values) {
            arrayList.add(value.getDescriptor());
        }
        adNetworkDescriptors = arrayList;
        pendingNetworks = new LinkedHashSet();
    }
}
