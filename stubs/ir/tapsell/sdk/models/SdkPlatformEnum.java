/*
 * Stand-in for the older ad SDK's platform tag; the code only asks for MEDIATION.
 */
package ir.tapsell.sdk.models;

public enum SdkPlatformEnum {
    MEDIATION
}
