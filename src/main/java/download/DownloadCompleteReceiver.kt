/*
 * Waits for one DownloadManager download to finish, then checks its status. On success it opens
 * the package installer for the downloaded APK; otherwise it reports an error to the activity. The
 * file is shared through a FileProvider whose authority is the app package name plus ".provider".
 */
package download

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.database.Cursor
import androidx.core.content.FileProvider
import com.sakhtplus.app.MainActivity
import java.io.File

class DownloadCompleteReceiver(
    val downloadId: Long,
    val activity: MainActivity,
    val downloadManager: DownloadManager,
    val apkFile: File
) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // The value -1 is used when the extra is missing. Broadcasts for any other download id are
        // ignored.
        val id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L)
        if (id == downloadId) {
            try {
                // Unregistering makes this receiver one-shot. Failures, such as when it is already
                // unregistered, are ignored.
                context.unregisterReceiver(this)
            } catch (_: Exception) {
            }

            // Ask the download manager whether this download finished successfully
            var isSuccess = false
            var cursor: Cursor? = null
            try {
                cursor = downloadManager.query(DownloadManager.Query().setFilterById(downloadId))
                // Success requires a row for this id whose status column equals STATUS_SUCCESSFUL.
                // A null or empty cursor, or any query error, counts as failure.
                isSuccess = cursor != null && cursor.moveToFirst() &&
                    cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL
            } catch (_: Exception) {
                isSuccess = false
            } finally {
                try {
                    cursor?.close()
                } catch (_: Exception) {
                }
            }

            if (isSuccess) {
                // A successful download whose file no longer exists falls through to the error
                // report.
                if (apkFile.exists()) {
                    activity.reportUpdateStatus(100, "install")
                    try {
                        val uri = FileProvider.getUriForFile(
                            activity,
                            "${activity.packageName}.provider",
                            apkFile
                        )
                        val handleIntent = Intent(Intent.ACTION_VIEW)
                        handleIntent.setDataAndType(uri, "application/vnd.android.package-archive")
                        // NEW_TASK is needed to start an activity from this context, and the read
                        // grant lets the installer open the content URI.
                        handleIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        activity.startActivity(handleIntent)
                    } catch (_: Exception) {
                    }
                    // Returning here skips the error report even when launching the installer
                    // threw, because that exception is swallowed above.
                    return
                }
            }
            activity.reportUpdateStatus(null, "error")
        }
    }
}
