/*
 * A storage-analysis screen with no app wall. It shows a spinner while MemoryUtils loads the
 * sizes. initDataAnalysis then swaps in a pie chart and a legend. Each slice is a category's bytes
 * divided by the disk total taken from the intent. Slice and legend colours come from
 * theme-indexed arrays chosen by the stored theme number.
 */
package explorer.file.manager.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import explorer.file.manager.R;
import explorer.file.manager.interfaces.Constant;
import explorer.file.manager.interfaces.ConstantStyle;
import explorer.file.manager.utils.MemoryUtils;
import explorer.file.manager.utils.SharedPreferencesFile;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.view.PieChartView;

public class RecyclerAppallOfflineActivity extends AppCompatActivity implements Constant, ConstantStyle {
    /**
     * Defaults are used when no extras are present, so the chart falls back to a total of 10.
     */
    private long totalSizeHards = 10;
    private long totalSizeSpaceHards = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_offline_appwall);
        getWindow().getDecorView().setBackgroundColor(getResources().getColor(R.color.appwal_appbar_color));
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // The header stays hidden and the spinner shows until initDataAnalysis reverses both.
        findViewById(R.id.header_card).setVisibility(View.GONE);
        findViewById(R.id.ctrlActivityIndicator).setVisibility(View.VISIBLE);
        if (getIntent() != null) {
            String totalSizeHard = getIntent().getStringExtra(KEY_TOTAL_SIZE_HARDS);
            if (totalSizeHard != null && !TextUtils.isEmpty(totalSizeHard)) {
                totalSizeHards = Long.parseLong(totalSizeHard);
            }
            String totalSizeSpaceHard = getIntent().getStringExtra(KEY_TOTAL_SPACE_SIZE_HARDS);
            if (totalSizeSpaceHard != null && !TextUtils.isEmpty(totalSizeSpaceHard)) {
                totalSizeSpaceHards = Long.parseLong(totalSizeSpaceHard);
            }
        }
        // Starts loading the per-type sizes that initDataAnalysis displays.
        MemoryUtils.loadMemoryAnalysisData(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, not only home, acts as back.
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    /**
     * The Long arguments are unboxed in the arithmetic below, so a null size throws
     * NullPointerException.
     */
    public void initDataAnalysis(Long totalSizeData, Long sizeAudio, Long sizeVideo, Long sizeDoc, Long sizeImage, Long sizeArchive) {

        findViewById(R.id.header_card).setVisibility(View.VISIBLE);
        findViewById(R.id.ctrlActivityIndicator).setVisibility(View.GONE);

        List<SliceValue> values = new ArrayList<>();
        SliceValue sliceValue;
        Long otherFiles;
        CircleImageView colorImage;
        int numberTheme = SharedPreferencesFile.getNumberThemeApp();

        // Adding 0.0f forces float division. For example, 250 image bytes over a total of 1000
        // give a slice of 0.25 instead of the 0 that long division would give.
        sliceValue = new SliceValue(
                sizeImage / (totalSizeHards + 0.0f),
                getResources().getColor(COLOR_IMAGE[numberTheme])
        );
        values.add(sliceValue);
        ((TextView) findViewById(R.id.size_images)).setText(" : " + MemoryUtils.formatSizeApp(sizeImage));
        colorImage = (CircleImageView) findViewById(R.id.color_image);
        colorImage.setImageDrawable(getResources().getDrawable(COLOR_IMAGE[numberTheme]));

        sliceValue = new SliceValue(
                sizeDoc / (totalSizeHards + 0.0f),
                getResources().getColor(COLOR_DOC[numberTheme])
        );
        values.add(sliceValue);
        ((TextView) findViewById(R.id.size_doc)).setText(" : " + MemoryUtils.formatSizeApp(sizeDoc));
        colorImage = (CircleImageView) findViewById(R.id.color_doc);
        colorImage.setImageDrawable(getResources().getDrawable(COLOR_DOC[numberTheme]));

        sliceValue = new SliceValue(
                sizeAudio / (totalSizeHards + 0.0f),
                getResources().getColor(COLOR_AUDIO[numberTheme])
        );
        values.add(sliceValue);
        ((TextView) findViewById(R.id.size_music)).setText(" : " + MemoryUtils.formatSizeApp(sizeAudio));
        colorImage = (CircleImageView) findViewById(R.id.color_audio);
        colorImage.setImageDrawable(getResources().getDrawable(COLOR_AUDIO[numberTheme]));

        sliceValue = new SliceValue(
                sizeVideo / (totalSizeHards + 0.0f),
                getResources().getColor(COLOR_VIDEO[numberTheme])
        );
        values.add(sliceValue);
        ((TextView) findViewById(R.id.size_video)).setText(" : " + MemoryUtils.formatSizeApp(sizeVideo));
        colorImage = (CircleImageView) findViewById(R.id.color_video);
        colorImage.setImageDrawable(getResources().getDrawable(COLOR_VIDEO[numberTheme]));

        sliceValue = new SliceValue(
                sizeArchive / (totalSizeHards + 0.0f),
                getResources().getColor(COLOR_ARCHIVE[numberTheme])
        );
        values.add(sliceValue);
        ((TextView) findViewById(R.id.size_archive)).setText(" : " + MemoryUtils.formatSizeApp(sizeArchive));
        colorImage = (CircleImageView) findViewById(R.id.color_archive);
        colorImage.setImageDrawable(getResources().getDrawable(COLOR_ARCHIVE[numberTheme]));


        // This slice has a fixed colour and no legend row, unlike the category slices.
        sliceValue = new SliceValue(
                totalSizeSpaceHards / (totalSizeHards + 0.0f),
                Color.parseColor("#324d7c")
        );
        values.add(sliceValue);


        // This is what remains after the space figure and the data total. For example, 1000 - 300
        // - 500 = 200. It is shown with the APK colour.
        otherFiles = totalSizeHards - totalSizeSpaceHards - totalSizeData;
        ((TextView) findViewById(R.id.size_data)).setText(" : " + MemoryUtils.formatSizeApp(otherFiles));
        colorImage = (CircleImageView) findViewById(R.id.color_data);
        colorImage.setImageDrawable(getResources().getDrawable(COLOR_APK[numberTheme]));

        sliceValue = new SliceValue(
                otherFiles / (totalSizeHards + 0.0f),
                getResources().getColor(COLOR_APK[numberTheme])
        );
        values.add(sliceValue);

        PieChartView chart = (PieChartView) findViewById(R.id.chart);
        PieChartData data = new PieChartData(values);
        data.setHasLabels(false);
        data.setHasLabelsOnlyForSelected(false);
        data.setHasLabelsOutside(false);
        data.setHasCenterCircle(true);
        // Uses long arithmetic that truncates before the "%" is added. For example, 300 of 1000
        // shows "30%", and 1 of 3 shows "33%".
        data.setCenterText1((100 * totalSizeSpaceHards) / totalSizeHards + "%");
        data.setCenterText1Color(Color.parseColor("#FFFFFF"));
        // The dimension is read in pixels and converted to sp using the screen's scaled density.
        data.setCenterText1FontSize(ChartUtils.px2sp(getResources().getDisplayMetrics().scaledDensity,
                (int) getResources().getDimension(R.dimen.pie_chart_text1_size)));
        chart.setPieChartData(data);

        // Rotation is turned off so the slices stay fixed when touched.
        chart.setChartRotationEnabled(false);

    }

}
