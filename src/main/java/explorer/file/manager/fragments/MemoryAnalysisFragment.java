/*
 * Measures how much external storage the media store's audio, video, document, image and archive
 * entries occupy, and draws the result as a pie chart beside per-category size labels.
 * onCreateView starts the scan on a single background thread and reads the disk totals from the
 * arguments. The worker queries each category, sums file sizes on disk, then posts initView to the
 * UI thread. The category sizes and their running total are fields written by the worker and read
 * by initView, and the stored Future lets onDestroy cancel a scan still in progress.
 */
package explorer.file.manager.fragments;

import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import explorer.file.manager.R;
import explorer.file.manager.interfaces.Constant;
import explorer.file.manager.utils.CursorUtils;
import explorer.file.manager.utils.MemoryUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.view.PieChartView;

import org.apache.commons.io.FileUtils;

public class MemoryAnalysisFragment extends Fragment implements Constant {

    private View rootView;
    /**
     * Disk totals in bytes, parsed from the arguments; every slice is a fraction of
     * totalSizeHards.
     */
    private long totalSizeHards = 0, totalSizeSpaceHards = 0;
    /**
     * Running sum of all five category sizes, added to by each sizeFiles call and used for the
     * remainder slice.
     */
    private long totalSizeData = 0;
    private Long sizeAudio = 0L, sizeVideo = 0L, sizeDoc = 0L, sizeImage = 0L, sizeArchive = 0L;
    private Runnable longRunningTask;
    private Future<?> longRunningTaskFuture;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = inflater.inflate(R.layout.item_memory_analysis, null);
        // The scan starts before the totals below are parsed. This still works because the worker
        // reaches initView through runOnUiThread, which queues it on the UI thread, so it runs
        // only after this method has returned.
        dataMemoryAnalysis();
        // Both arguments must be decimal strings; a missing or non-numeric value makes
        // Long.parseLong throw.
        totalSizeHards = Long.parseLong(getArguments().getString(KEY_TOTAL_SIZE_HARDS));
        totalSizeSpaceHards = Long.parseLong(getArguments().getString(KEY_TOTAL_SPACE_SIZE_HARDS));
        return rootView;
    }


    private void dataMemoryAnalysis() {
        ExecutorService threadPoolExecutor = Executors.newSingleThreadExecutor();
        longRunningTask = new Runnable() {
            // Projection holding only the file path column, which sizeFiles reads for every row.
            private String[] typeMedia = {MediaStore.Images.Media.DATA};

            @Override
            public void run() {

                Cursor cursorAudio = getActivity().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, typeMedia, null, null, null);
                sizeAudio = sizeFiles(cursorAudio);

                Cursor cursorVideo = getActivity().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, typeMedia, null, null, null);
                sizeVideo = sizeFiles(cursorVideo);

                // Documents and archives come from the general files table, with every column and
                // a path LIKE filter built by CursorUtils; the document prefix ends with a dot and
                // the archive prefix does not.
                Cursor cursorDoc = getActivity().getContentResolver().query(MediaStore.Files.getContentUri("external"), null,
                        CursorUtils.requestBodyDoc(MediaStore.Images.Media.DATA + " LIKE '%."), null, null);
                sizeDoc = sizeFiles(cursorDoc);

                Cursor cursorImage = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, typeMedia, null, null, null);
                sizeImage = sizeFiles(cursorImage);

                Cursor cursorArchive = getActivity().getContentResolver().query(MediaStore.Files.getContentUri("external"), null,
                        CursorUtils.requestBodyArchive(MediaStore.Images.Media.DATA + " LIKE '%"), null, null);
                sizeArchive = sizeFiles(cursorArchive);

                // Views may only be touched on the UI thread, so the chart is built there once all
                // five sizes are set.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initView();
                    }
                });
                if (longRunningTask != null) {
                    longRunningTaskFuture.cancel(true);
                }

            }

            // Sums the on-disk size of each path in the cursor, recursing into directories, then
            // closes the cursor; a null cursor gives 0. A row whose path can't be read or sized is
            // skipped without ending the loop, so rows for a 2 MB file, a missing file and a 3 MB
            // directory give 5 MB.
            private long sizeFiles(Cursor cursor) {
                long size = 0;
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        try {
                            File file = new File(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)));
                            if (file.exists()) {
                                if (file.isDirectory()) {
                                    size = size + FileUtils.sizeOfDirectory(file);
                                } else {
                                    size = size + FileUtils.sizeOf(file);
                                }
                            }
                        } catch (Exception e) {
                            // unreadable entries are skipped
                        }
                    }
                    cursor.close();
                }
                totalSizeData = totalSizeData + size;
                return size;
            }
        };
        // shutdown lets this one submitted task finish but accepts no more, so the thread ends
        // after the scan.
        longRunningTaskFuture = threadPoolExecutor.submit(longRunningTask);
        threadPoolExecutor.shutdown();
    }

    private void initView() {
        List<SliceValue> values = new ArrayList<>();


        rootView.findViewById(R.id.progressBar).setVisibility(View.GONE);

        // Each slice is the category size over the disk total as a float: 1 GB of images on a 16
        // GB disk gives 0.0625.
        values.add(new SliceValue((float) sizeImage / (totalSizeHards + 0f), Color.parseColor("#FF7F50")));
        ((TextView) rootView.findViewById(R.id.size_images)).setText(MemoryUtils.formatSizeApp(sizeImage));

        values.add(new SliceValue((float) sizeDoc / (totalSizeHards + 0f), Color.parseColor("#A0522D")));
        ((TextView) rootView.findViewById(R.id.size_doc)).setText(MemoryUtils.formatSizeApp(sizeDoc));

        values.add(new SliceValue((float) sizeAudio / (totalSizeHards + 0f), Color.parseColor("#FFFF00")));
        ((TextView) rootView.findViewById(R.id.size_music)).setText(MemoryUtils.formatSizeApp(sizeAudio));

        values.add(new SliceValue((float) sizeVideo / (totalSizeHards + 0f), Color.parseColor("#00FF00")));
        ((TextView) rootView.findViewById(R.id.size_video)).setText(MemoryUtils.formatSizeApp(sizeVideo));

        values.add(new SliceValue((float) sizeArchive / (totalSizeHards + 0f), Color.parseColor("#20B2AA")));
        ((TextView) rootView.findViewById(R.id.size_archive)).setText(MemoryUtils.formatSizeApp(sizeArchive));

        values.add(new SliceValue((float) totalSizeSpaceHards / (totalSizeHards + 0f), Color.parseColor("#AFEEEE")));

        // Remainder slice for bytes counted neither by totalSizeSpaceHards nor by the five
        // categories: 64 GB total, 20 GB space and 30 GB of media leave 14 GB.
        Long size = totalSizeHards - totalSizeSpaceHards - totalSizeData;
        values.add(new SliceValue((float) size / (totalSizeHards + 0f), Color.parseColor("#6959CD")));

        PieChartView chart = (PieChartView) rootView.findViewById(R.id.chart);
        PieChartData data = new PieChartData(values);
        data.setHasLabels(false);
        data.setHasLabelsOnlyForSelected(false);
        data.setHasLabelsOutside(false);
        data.setHasCenterCircle(true);
        // Multiplying before the integer division keeps the percentage: 20 of 64 gives 2000 / 64 =
        // 31, shown as "31%".
        data.setCenterText1("" + 100l * totalSizeSpaceHards / totalSizeHards + "%");
        data.setCenterText1Color(Color.parseColor("#FFFFFF"));
        // Converts the dimension's pixel value back to sp for the chart font, using the display's
        // scaled density.
        data.setCenterText1FontSize(ChartUtils.px2sp(getResources().getDisplayMetrics().scaledDensity, (int) getResources().getDimension(R.dimen.pie_chart_text1_size)));
        chart.setPieChartData(data);
        chart.setChartRotationEnabled(false);

    }

    @Override
    public void onDestroy() {
        // cancel(true) interrupts the worker thread if the scan is still running when the fragment
        // is destroyed.
        if (longRunningTask != null) {
            longRunningTaskFuture.cancel(true);
        }
        super.onDestroy();
    }
}
