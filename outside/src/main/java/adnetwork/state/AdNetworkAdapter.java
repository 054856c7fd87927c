/*
 * Gives each network access to a fill. AdFillResolver calls fetchFill once per waterfall item and
 * skips adapters whose getName returns null.
 */
package adnetwork.state;

import ir.tapsell.mediation.ad.request.AdNetworkFillResponse;
import ir.tapsell.mediation.adnetwork.SupportedAdNetwork.AdNetworkName;
import ir.tapsell.mediation.core.internal.TapsellException;

public interface AdNetworkAdapter {
    AdNetworkFillResponse fetchFill(AdNetworkName adNetworkName) throws TapsellException;

    String getName();
}
