// Printing-plugin raster (kind 1), media3 (kind 2) and WorkManager Schedulers (default) branches
// of app.tasks2.TaskRunnable, moved here unchanged from src/main/java/app/tasks2/TaskRunnable.java,
// which keeps the host's kind 0 (update download).
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.MediaSourceEventListener;
import androidx.work.Configuration;
import androidx.work.impl.Schedulers;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.model.WorkGenerationalId;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

            /**
             * Writes the PDF bytes to a temporary cache file, opens a PdfRenderer on a duplicate
             * of its descriptor, rasterizes the chosen pages and posts each page, then a final
             * result, to the main thread.
             */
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
                    // If the delete fails, the failure is only logged, and rendering goes on
                    // through the renderer that is already open.
                    if (!tempFile.delete()) {
                        Log.e("PDF", "Unable to delete temporary file");
                    }
                    ArrayList pages = (ArrayList) this.arg2;
                    int pageCount;
                    // A null page list means every page in document order; otherwise each list
                    // entry is a page index and must be an Integer.
                    if (pages == null) {
                        pageCount = pdfRenderer.getPageCount();
                    } else {
                        pageCount = pages.size();
                    }
                    for (int i = 0; i < pageCount; i++) {
                        Object pageIndex = pages == null ? Integer.valueOf(i) : pages.get(i);
                        PdfRenderer.Page page = pdfRenderer.openPage(((Integer) pageIndex).intValue());
                        // Sizes are truncated by intValue; for example, a 595 by 842 page at scale
                        // 1.5 gives 892.5 and 1263.0, so the bitmap is 892 by 1263.
                        int width = Double.valueOf(page.getWidth() * scale.doubleValue()).intValue();
                        int height = Double.valueOf(page.getHeight() * scale.doubleValue()).intValue();
                        Matrix matrix = new Matrix();
                        // The matrix uses the same factor as the bitmap size, so the rendered page
                        // fills the bitmap.
                        matrix.setScale(scale.floatValue(), scale.floatValue());
                        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                        page.render(bitmap, null, matrix, 1);
                        page.close();
                        // ARGB_8888 stores 4 bytes per pixel, so 892 by 1263 needs 4,506,384
                        // bytes, exactly what copyPixelsToBuffer writes.
                        ByteBuffer buffer = ByteBuffer.allocate(width * 4 * height);
                        bitmap.copyPixelsToBuffer(buffer);
                        bitmap.recycle();
                        // Pages are posted one at a time in loop order, each with its own buffer
                        // and size.
                        new Handler(Looper.getMainLooper()).post(new app.printing.PageRasterRunnable(printHolder, buffer, width, height));
                    }
                    pdfRenderer.close();
                    inputStream.close();
                    // The null message marks success, and because it is posted to the same main
                    // looper after the pages, it arrives after them.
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
                /**
                 * Every kind other than 1 and 2 reaches this branch.
                 */
                Schedulers.b((List) this.target, (WorkGenerationalId) this.arg1, (Configuration) this.arg2, (WorkDatabase) this.arg3);
                return;
