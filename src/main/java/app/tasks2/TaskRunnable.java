/*
 * Runnable whose kind 0 starts an update APK download for a Flutter call. It checks install
 * permission, deletes any old updates/update.apk, enqueues the download, registers a completion
 * receiver and starts a progress poller. Each path in that branch replies through launcher.success
 * with an ok flag and a message code, while status goes to reportUpdateStatus. Other kinds do
 * nothing.
 */
package app.tasks2;

import android.app.DownloadManager;
import android.content.Context;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.sakhtplus.app.MainActivity;

import download.DownloadCompleteReceiver;

import io.flutter.plugin.common.MethodChannel;

import java.io.File;

import kotlin.collections.MapsKt;

public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;

    /**
     * For kind 0, target is the MainActivity, arg1 the Flutter result, arg2 the download URL and
     * arg3 a title suffix; kind is the last argument.
     */
    public TaskRunnable(Object target, Object arg1, Object arg2, Object arg3, int kind) {
        this.kind = kind;
        this.target = target;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                MainActivity mainActivity = (MainActivity) this.target;
                MethodChannel.Result launcher = (MethodChannel.Result) this.arg1;
                String url = (String) this.arg2;
                String titleSuffix = (String) this.arg3;
                try {
                    // Before Android O there is no per-app install permission to check; from O on,
                    // canRequestPackageInstalls must be true, or the permission branch runs
                    // instead.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || mainActivity.getPackageManager().canRequestPackageInstalls()) {
                        File file = new File(mainActivity.getExternalFilesDir(null), "updates/update.apk");
                        File parentFile = file.getParentFile();
                        if (parentFile != null) {
                            parentFile.mkdirs();
                        }
                        if (file.exists()) {
                            file.delete();
                        }
                        Object systemService = mainActivity.getSystemService(Context.DOWNLOAD_SERVICE);
                        // A missing or unexpected system service yields null, answered with
                        // download_manager_unavailable; break leaves the switch without any status
                        // report.
                        DownloadManager downloadManager = systemService instanceof DownloadManager ? (DownloadManager) systemService : null;
                        if (downloadManager == null) {
                            launcher.success(MapsKt.mapOf(new kotlin.Pair("ok", Boolean.FALSE), new kotlin.Pair("message", "download_manager_unavailable")));
                            break;
                        } else {
                            // The suffix is appended after a space only when it is not blank, e.g.
                            // "2.1" adds " 2.1" while "  " adds nothing. The destination must stay
                            // the same relative path as file, since the receiver is given that
                            // File.
                            final long downloadId = downloadManager.enqueue(new DownloadManager.Request(Uri.parse(url)).setTitle("به روزرسانی برنامه نمونه" + (!kotlin.text.StringsKt.isBlank(titleSuffix) ? " ".concat(titleSuffix) : "")).setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE).setMimeType("application/vnd.android.package-archive").setDestinationInExternalFilesDir(mainActivity, null, "updates/update.apk"));
                            mainActivity.reportUpdateStatus(0, "start");
                            final DownloadCompleteReceiver receiver = new DownloadCompleteReceiver(downloadId, mainActivity, downloadManager, file);
                            IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
                            // From API 33 on, the receiver is registered with an explicit
                            // RECEIVER_EXPORTED flag; older releases use the two-argument form.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                mainActivity.registerReceiver(receiver, intentFilter, Context.RECEIVER_EXPORTED);
                            } else {
                                mainActivity.registerReceiver(receiver, intentFilter);
                            }
                            final Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(new DownloadProgressPoller(downloadManager, downloadId, mainActivity, handler), 500L);
                            // The reply goes out as soon as the download is queued, not when it
                            // finishes.
                            launcher.success(MapsKt.mapOf(new kotlin.Pair("ok", Boolean.TRUE), new kotlin.Pair("message", "started")));
                        }
                    } else {
                        // No download starts here: the status carries no percentage, the
                        // permission request is opened, and the reply says need_permission, so
                        // another call is needed after permission is granted.
                        mainActivity.reportUpdateStatus(null, "need_permission");
                        mainActivity.requestInstallPermission();
                        launcher.success(MapsKt.mapOf(new kotlin.Pair("ok", Boolean.FALSE), new kotlin.Pair("message", "need_permission")));
                    }
                    return;
                } catch (Exception e) {
                    // Any exception in the branch, such as Request rejecting a non-HTTP URL,
                    // reports "error" and replies with the exception message, or "failed" when
                    // there is none.
                    mainActivity.reportUpdateStatus(null, "error");
                    String message = e.getMessage();
                    launcher.success(MapsKt.mapOf(new kotlin.Pair("ok", Boolean.FALSE), new kotlin.Pair("message", message != null ? message : "failed")));
                    return;
                }
        }
    }
}
