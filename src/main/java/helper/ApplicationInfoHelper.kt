/*
 * Package-manager access for the SDK: the app's own application info with its manifest
 * meta-data.
 */
package helper

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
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

    /** Another installed package's info, or null when it is not installed. */
    fun getPackageInfo(packageName: String): PackageInfo? = try {
        context.packageManager.getPackageInfo(packageName, 0)
    } catch (e: PackageManager.NameNotFoundException) {
        null
    }

    companion object {
        /** A device with the cn.google feature, below SDK 26 or from SDK 30 on, is restricted. */
        @JvmStatic
        fun isRestricted(helper: ApplicationInfoHelper): Boolean =
            helper.context.packageManager.hasSystemFeature("cn.google") &&
                (Build.VERSION.SDK_INT < 26 || Build.VERSION.SDK_INT >= 30)
    }
}
