/*
 * Polls DownloadManager for one download and reports its progress as a percentage to the activity.
 * It reposts itself on the given handler every 500 ms until the download is successful or failed.
 * Polling also stops when the query returns no row or any exception is raised, because keepPolling
 * then stays false.
 */
package app.tasks2;

import android.app.DownloadManager;
import android.database.Cursor;
import android.os.Handler;

import com.sakhtplus.app.MainActivity;

public final class DownloadProgressPoller implements Runnable {
    public final DownloadManager downloadManager;
    public final long downloadId;
    public final MainActivity activity;
    public final Handler handler;

    public DownloadProgressPoller(DownloadManager downloadManager, long downloadId, MainActivity activity, Handler handler) {
        this.downloadManager = downloadManager;
        this.downloadId = downloadId;
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public final void run() {
        Cursor cursor = null;
        boolean keepPolling = false;
        try {
            cursor = this.downloadManager.query(new DownloadManager.Query().setFilterById(this.downloadId));
            if (cursor != null && cursor.moveToFirst()) {
                int status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
                long bytesSoFar = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                long totalSize = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                if (totalSize > 0) {
                    // The multiply is done in long before dividing and the result is capped at
                    // 100; e.g. 3,500,000 of 7,000,000 bytes gives 350,000,000 / 7,000,000 = 50. A
                    // size of zero or below skips the report but not the next poll.
                    this.activity.reportUpdateStatus(Math.min((int) ((bytesSoFar * 100) / totalSize), 100), "progress");
                }
                keepPolling = status != DownloadManager.STATUS_SUCCESSFUL && status != DownloadManager.STATUS_FAILED;
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ignored) {
                }
            }
        }
        if (keepPolling) {
            this.handler.postDelayed(this, 500L);
        }
    }
}
