/*
 * Defines three shared AvailabilityState values. Each wraps a fixed message saying why an ad
 * network cannot serve: it is not enabled, its adapter could not be instantiated, or it does not
 * support the ad type.
 */
package adnetwork.state;

public final class AdNetworkError extends AvailabilityState {
    public static final AdNetworkError NOT_ENABLED;
    public static final AdNetworkError ADAPTER_NOT_INSTANTIATED;
    public static final AdNetworkError UNSUPPORTED_AD_TYPE;

    public AdNetworkError(Object state) {
        super(state);
    }

    static {
        NOT_ENABLED = new AdNetworkError("The adNetworks was not enabled.");
        java.lang.Object message = "Could not instantiate adapter class. Probably not implemented.";
        ADAPTER_NOT_INSTANTIATED = new AdNetworkError(message);
        UNSUPPORTED_AD_TYPE = new AdNetworkError("Adapter does not support the requested ad type.");
    }
}
