/*
 * The user facts the SDK sends with its requests: userHash, a SHA-256 of the device's Android id,
 * is what the user id server maps to a user id.
 */
package identity

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import java.security.MessageDigest

class UserInfoSource(private val context: Context) {
    @SuppressLint("HardwareIds")
    fun userHash(): String {
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID).orEmpty()
        return MessageDigest.getInstance("SHA-256").digest(androidId.toByteArray())
            .joinToString("") { "%02x".format(it) }
    }
}
