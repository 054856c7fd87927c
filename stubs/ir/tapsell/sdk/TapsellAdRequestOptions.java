/*
 * Stand-in for the older ad SDK's request options: the platform tags a request carries.
 */
package ir.tapsell.sdk;

import ir.tapsell.sdk.models.SdkPlatformEnum;

public final class TapsellAdRequestOptions {
    private SdkPlatformEnum sdkPlatform;
    private String devPlatform;

    public void setSdkPlatform(SdkPlatformEnum sdkPlatform) {
        this.sdkPlatform = sdkPlatform;
    }

    public void setDevPlatform(String devPlatform) {
        this.devPlatform = devPlatform;
    }
}
