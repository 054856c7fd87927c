/*
 * Stand-in for the older ad SDK's show options; the code shows ads with the defaults only.
 */
package ir.tapsell.sdk;

public final class TapsellShowOptions {
}
