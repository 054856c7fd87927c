/*
 * Builds, once at class load, one descriptor per element of a_2.values() in array order. It also
 * creates an empty, insertion-ordered pendingNetworks set that AdFillResolver reads.
 */
package adnetwork.state;

import app.components.AdapterConfig;
import ir.tapsell.mediation.adnetwork.a_2;

import java.util.ArrayList;
import java.util.LinkedHashSet;

public abstract class AdNetworkRegistry2 {
    public static final ArrayList<AdapterConfig> adNetworkDescriptors;
    public static final LinkedHashSet pendingNetworks;

    static {
        a_2[] values = a_2.values();
        ArrayList<AdapterConfig> arrayList = new ArrayList<>(values.length);
        for (a_2 value : values) {
            arrayList.add(value.getDescriptor());
        }
        adNetworkDescriptors = arrayList;
        pendingNetworks = new LinkedHashSet();
    }
}
