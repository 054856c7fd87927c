/*
 * Reads the <meta-data> entries of the app's manifest.
 */
package ir.tapsell.sdk

import android.os.Bundle
import helper.ApplicationInfoHelper

class MetadataReader(private val applicationInfoHelper: ApplicationInfoHelper) {
    val metadata: Bundle?
        get() = applicationInfoHelper.getApplicationInfo().metaData
}
