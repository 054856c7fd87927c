package app.tasks2;

import android.app.DownloadManager;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.MediaSourceEventListener;
import androidx.work.Configuration;
import androidx.work.impl.Schedulers;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.model.WorkGenerationalId;

import com.sakhtplus.app.MainActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import app.collections.MapBuilder;

public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;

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
                app.actions.Launcher launcher = (app.actions.Launcher) this.arg1;
                String url = (String) this.arg2;
                String titleSuffix = (String) this.arg3;
                try {
                    if (Build.VERSION.SDK_INT < 26 || mainActivity.getPackageManager().canRequestPackageInstalls()) {
                        File file = new File(mainActivity.getExternalFilesDir(null), "updates/update.apk");
                        File parentFile = file.getParentFile();
                        if (parentFile != null) {
                            parentFile.mkdirs();
                        }
                        if (file.exists()) {
                            file.delete();
                        }
                        Object systemService = mainActivity.getSystemService("download");
                        DownloadManager downloadManager = systemService instanceof DownloadManager ? (DownloadManager) systemService : null;
                        if (downloadManager == null) {
                            launcher.success(MapBuilder.mapOf(new kotlin.Pair("ok", Boolean.FALSE), new kotlin.Pair("message", "download_manager_unavailable")));
                            break;
                        } else {
                            final long downloadId = downloadManager.enqueue(new DownloadManager.Request(Uri.parse(url)).setTitle("به روزرسانی برنامه نمونه" + (app.text.StringUtils.isBlank(titleSuffix) ^ true ? " ".concat(titleSuffix) : "")).setNotificationVisibility(0).setMimeType("application/vnd.android.package-archive").setDestinationInExternalFilesDir(mainActivity, null, "updates/update.apk"));
                            mainActivity.reportUpdateStatus(0, "start");
                            final DownloadCompleteReceiver receiver = new DownloadCompleteReceiver(downloadId, mainActivity, downloadManager, file);
                            IntentFilter intentFilter = new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE");
                            if (Build.VERSION.SDK_INT >= 33) {
                                app.compat.ReceiverCompat.registerReceiver(mainActivity, receiver, intentFilter);
                            } else {
                                mainActivity.registerReceiver(receiver, intentFilter);
                            }
                            final Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(new DownloadProgressPoller(downloadManager, downloadId, mainActivity, handler), 500L);
                            launcher.success(MapBuilder.mapOf(new kotlin.Pair("ok", Boolean.TRUE), new kotlin.Pair("message", "started")));
                        }
                    } else {
                        mainActivity.reportUpdateStatus(null, "need_permission");
                        mainActivity.requestInstallPermission();
                        launcher.success(MapBuilder.mapOf(new kotlin.Pair("ok", Boolean.FALSE), new kotlin.Pair("message", "need_permission")));
                    }
                    return;
                } catch (Exception e) {
                    mainActivity.reportUpdateStatus(null, "error");
                    Boolean bool = Boolean.FALSE;
                    kotlin.Pair okPair = new kotlin.Pair("ok", bool);
                    String message = e.getMessage();
                    launcher.success(MapBuilder.mapOf(okPair, new kotlin.Pair("message", message != null ? message : "failed")));
                    return;
                }
            case 1:
                byte[] bytes = (byte[]) this.arg1;
                Double scale = (Double) this.arg3;
                app.printing.PrintHolder printHolder = (app.printing.PrintHolder) this.target;
                try {
                    File tempFile = File.createTempFile("printing", null, printHolder.context.getCacheDir());
                    FileOutputStream fileOutputStream = new FileOutputStream(tempFile);
                    fileOutputStream.write(bytes);
                    fileOutputStream.close();
                    FileInputStream inputStream = new FileInputStream(tempFile);
                    PdfRenderer pdfRenderer = new PdfRenderer(ParcelFileDescriptor.dup(inputStream.getFD()));
                    if (!tempFile.delete()) {
                        Log.e("PDF", "Unable to delete temporary file");
                    }
                    ArrayList pages = (ArrayList) this.arg2;
                    int pageCount;
                    if (pages == null) {
                        pageCount = pdfRenderer.getPageCount();
                    } else {
                        pageCount = pages.size();
                    }
                    for (int i = 0; i < pageCount; i++) {
                        Object pageIndex = pages == null ? Integer.valueOf(i) : pages.get(i);
                        PdfRenderer.Page page = pdfRenderer.openPage(((Integer) pageIndex).intValue());
                        int width = Double.valueOf(page.getWidth() * scale.doubleValue()).intValue();
                        int height = Double.valueOf(page.getHeight() * scale.doubleValue()).intValue();
                        Matrix matrix = new Matrix();
                        matrix.setScale(scale.floatValue(), scale.floatValue());
                        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                        page.render(bitmap, null, matrix, 1);
                        page.close();
                        ByteBuffer buffer = ByteBuffer.allocate(width * 4 * height);
                        bitmap.copyPixelsToBuffer(buffer);
                        bitmap.recycle();
                        new Handler(Looper.getMainLooper()).post(new app.printing.PageRasterRunnable(printHolder, buffer, width, height));
                    }
                    pdfRenderer.close();
                    inputStream.close();
                    new Handler(Looper.getMainLooper()).post(new app.printing.PrintResultRunnable(printHolder, null, 0));
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                    new Handler(Looper.getMainLooper()).post(new app.printing.PrintResultRunnable(printHolder, e.getMessage(), 0));
                    return;
                }
            case 2:
                MediaSourceEventListener.EventDispatcher.b((MediaSourceEventListener.EventDispatcher) this.target, (MediaSourceEventListener) this.arg1, (MediaSource.MediaPeriodId) this.arg2, (MediaLoadData) this.arg3);
                return;
            default:
                Schedulers.b((List) this.target, (WorkGenerationalId) this.arg1, (Configuration) this.arg2, (WorkDatabase) this.arg3);
                return;
        }
    }
}
