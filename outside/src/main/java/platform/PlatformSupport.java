package platform;

import device.BuildInfo;
import modern.ModernPlatformApi;

public abstract class PlatformSupport {

    /**
     * Set once during class initialization, so later changes to sdkInt never switch
     * implementations.
     */
    public static final PlatformApi instance;

    static {
        // Levels below 34 use the legacy implementation; an unknown level uses the modern one.
        Integer apiVersion = BuildInfo.sdkInt;
        instance = (apiVersion != null && apiVersion.intValue() < 34) ? new LegacyPlatformApi() : new ModernPlatformApi();
    }

    public PlatformSupport() {}

    public PlatformSupport(int i) {}
}
