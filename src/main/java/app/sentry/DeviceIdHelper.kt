/*
 * The device's Android id.
 */
package app.sentry

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings

class DeviceIdHelper(private val context: Context) {
    /**
     * Settings.Secure.getString returns null when the system has no Android id, hence the nullable
     * result.
     */
    @SuppressLint("HardwareIds")
    fun deviceId(): String? = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
}
