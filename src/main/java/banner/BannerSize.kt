/*
 * The banner sizes an ad request can ask for, in dp.
 */
package banner

enum class BannerSize(val width: Int, val height: Int) {
    BANNER_320_50(320, 50),
}
