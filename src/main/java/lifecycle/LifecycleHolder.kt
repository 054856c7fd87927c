/*
 * Holds the shared manifest metadata reader. The shared holder itself sits in the companion
 * (TapsellPluginUtils.lifecycleInstance's role while that class waits in pending/).
 */
package lifecycle

import ir.tapsell.sdk.MetadataReader

class LifecycleHolder(val reader: MetadataReader) {
    companion object {
        @JvmStatic
        var instance: LifecycleHolder? = null
    }
}
