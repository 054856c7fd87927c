/*
 * Holds the shared manifest metadata reader; the shared holder itself is TapsellPluginUtils.instance.
 */
package lifecycle

import ir.tapsell.sdk.MetadataReader

class LifecycleHolder(val reader: MetadataReader)
