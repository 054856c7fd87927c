/*
 * Package-manager access for the SDK: the app's own application info with its manifest
 * meta-data.
 */
package helper

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Build

class ApplicationInfoHelper(val context: Context) {
    fun getApplicationInfo(): ApplicationInfo =
        context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)

    private fun packageInfo() = context.packageManager.getPackageInfo(context.packageName, 0)

    fun versionName(): String? = packageInfo().versionName

    @Suppress("DEPRECATION")
    fun versionCode(): Long = if (Build.VERSION.SDK_INT >= 28) packageInfo().longVersionCode else packageInfo().versionCode.toLong()

    fun targetSdk(): Int = context.applicationInfo.targetSdkVersion

    fun minSdk(): Int = if (Build.VERSION.SDK_INT >= 24) context.applicationInfo.minSdkVersion else 0
}
