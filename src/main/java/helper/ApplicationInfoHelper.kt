/*
 * Package-manager access for the SDK: the app's own application info with its manifest
 * meta-data.
 */
package helper

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager

class ApplicationInfoHelper(val context: Context) {
    fun getApplicationInfo(): ApplicationInfo =
        context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
}
