/*
 * Static holder of the SDK (in the older ad SDK's package): the shared manifest metadata reader.
 */
package ir.tapsell.sdk

object TapsellSdk {
    @JvmStatic
    var instance: MetadataReader? = null
}
