/*
 * The ad formats the SDK can request and show; the names are the JSON labels of ad requests.
 */
package ads

enum class AdType {
    REWARDED,
    INTERSTITIAL,
    APP_OPEN,
    BANNER,
    NATIVE,
    PRE_ROLL,
}
