/*
 * Reports storage sizes and media usage. getMemoryKey reads total or free space through StatFs,
 * and formatSizeApp turns byte counts into short labels. loadMemoryAnalysisData runs five
 * MediaStore queries on a single-thread executor, sums the on-disk size per category, and passes
 * the totals to the calling activity on the UI thread. longRunningTask and longRunningTaskFuture
 * are static, so each call replaces them.
 */
package explorer.file.manager.utils;

import android.app.Activity;
import android.database.Cursor;
import android.os.StatFs;
import android.provider.MediaStore;

import explorer.file.manager.activities.RecyclerAppallActivity;
import explorer.file.manager.activities.RecyclerAppallOfflineActivity;
import explorer.file.manager.interfaces.Constant;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.commons.io.FileUtils;

/**
 * Class for getting memory stats and are executed in a separate thread
 * due to the work with huge amounts of data
 */
public class MemoryUtils implements Constant{

    private static Future<?> longRunningTaskFuture;
    private static Runnable longRunningTask;

    /**
     * Returns 0 when StatFs throws, for example on a path that does not exist.
     */
    public static long getMemoryKey(String path, String type) {
        long mem = 0;
        try {
            StatFs stat = new StatFs(new File(path).getPath());
            long blockSize = stat.getBlockSize();
            // any type other than the total size yields the free size
            if (type.equals(KEY_TOTAL_SIZE)) {
                // blockSize is a long, so the product is computed in long. For example, 1,000,000
                // blocks of 4096 bytes gives 4,096,000,000, which is beyond the int range.
                mem = stat.getBlockCount() * blockSize;
            } else {
                mem = stat.getAvailableBlocks() * blockSize;
            }
        } catch (Exception e) {
        }
        return mem;
    }

    /**
     * Divides by 1024 while the quotient stays above 1. For 1536 that gives 1.5 at index 1, so
     * "1.5KB". Exactly 1024 stops at once and gives "1,024.0B". Zero or negative sizes skip the
     * loop, so 0 gives "0.0B".
     */
    public static String formatSizeApp(long size) {
        String[] nameType = {"B", "KB", "MB", "GB", " TB"};
        double result = size;
        int index = 0;
        while (result > 1.0) {
            if (result / 1024 <= 1.0) {
                break;
            } else {
                result = result / 1024;
                index++;
            }
        }
        // The comma flag adds locale grouping separators, and .1f keeps one decimal.
        return String.format("%1$,.1f", result) + nameType[index];
    }

    public static void loadMemoryAnalysisData(final Activity activity) {
        ExecutorService ex = Executors.newSingleThreadExecutor();
        longRunningTask = new Runnable() {
            // These fields live on the task itself. The UI callback reads them after all five
            // queries have finished.
            long totalSizeData = 0;
            Long sizeAudio = 0L;
            Long sizeVideo = 0L;
            Long sizeDoc = 0L;
            Long sizeImage = 0L;
            Long sizeArchive = 0L;
            private String[] typeMedia = {MediaStore.MediaColumns.DATA};

            // Sums the files whose paths appear in the DATA column, using sizeOfDirectory for
            // directories. Rows that fail or point to missing files add nothing. The cursor is
            // closed here, and the sum is also added to totalSizeData.
            private long sizeFiles(Cursor cursor) {
                long sizeFiles = 0L;
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        try {
                            File file = new File(cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA)));
                            if (file.exists()) {
                                if (file.isDirectory()) {
                                    sizeFiles += FileUtils.sizeOfDirectory(file);
                                } else {
                                    sizeFiles += FileUtils.sizeOf(file);
                                }
                            }
                        } catch (Exception ex) {

                        }
                    }
                    cursor.close();
                }
                this.totalSizeData += sizeFiles;
                return sizeFiles;
            }

            public void run() {
                Cursor cursorAudio;
                Cursor cursorVideo;
                Cursor cursorDoc;
                Cursor cursorImage;
                Cursor cursorArchive;

                cursorAudio = activity.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, this.typeMedia, null, null, null);
                this.sizeAudio = sizeFiles(cursorAudio);
                cursorVideo = activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, this.typeMedia, null, null, null);
                this.sizeVideo = sizeFiles(cursorVideo);
                // The prefix ends in "%." so each clause matches paths ending in a dot plus one
                // TYPE_DOCS entry.
                String docSelectionArray = CursorUtils.requestBodyDoc(MediaStore.Files.FileColumns.DATA + " LIKE '%.");
                cursorDoc = activity.getContentResolver().query(MediaStore.Files.getContentUri("external"), null, docSelectionArray, null, null);
                this.sizeDoc = sizeFiles(cursorDoc);
                cursorImage = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, this.typeMedia, null, null, null);
                this.sizeImage = sizeFiles(cursorImage);
                // This prefix has no dot, so TYPE_ARCHIVE entries are matched as plain path
                // suffixes.
                String archiveSelectionArray = CursorUtils.requestBodyArchive(MediaStore.Files.FileColumns.DATA + " LIKE '%");
                cursorArchive = activity.getContentResolver().query(MediaStore.Files.getContentUri("external"), null, archiveSelectionArray, null, null);
                this.sizeArchive = sizeFiles(cursorArchive);

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only these two activity types receive the results; any other activity
                        // gets nothing.
                        if (activity instanceof RecyclerAppallActivity) {
                            ((RecyclerAppallActivity) activity).initDataAnalysis(totalSizeData, sizeAudio, sizeVideo, sizeDoc, sizeImage, sizeArchive);
                        } else if (activity instanceof RecyclerAppallOfflineActivity) {
                            ((RecyclerAppallOfflineActivity) activity).initDataAnalysis(totalSizeData, sizeAudio, sizeVideo,
                                    sizeDoc, sizeImage, sizeArchive);
                        }
                    }
                });
                // Cancels its own future after posting the results, so the executor's task ends.
                // The executor is shut down once it has been handed the task.
                if (MemoryUtils.longRunningTask != null) {
                    MemoryUtils.longRunningTaskFuture.cancel(true);

                }
            }
        };
        // The future is stored after submit, and the task reads it at its end to cancel itself.
        longRunningTaskFuture = ex.submit(longRunningTask);
        ex.shutdown();
    }
}
