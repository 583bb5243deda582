/*
 * Shows a storage breakdown as the first row of a list and leaves the later rows to the
 * superclass. setAnalysisData stores eight byte counts and marks row 0 changed. onCreateViewHolder
 * reads those counts, the theme number and the context to fill the category labels and a
 * seven-slice pie chart, where each slice is a count divided by totalSizeHards. getItemViewType
 * pins row 0 to type 2, which is built here, and row 1 to type 3, which is not.
 */
package explorer.file.manager.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telveza.ads.ad.AdParameters;
import com.telveza.ads.appwall.utils.RecyclerViewFooterAdapterImpl;
import com.telveza.ads.appwall.utils.AppwallItem;
import com.telveza.ads.appwall.utils.d;

import de.hdodenhof.circleimageview.CircleImageView;

import explorer.file.manager.R;
import explorer.file.manager.interfaces.ConstantStyle;
import explorer.file.manager.utils.MemoryUtils;
import explorer.file.manager.utils.SharedPreferencesFile;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.view.PieChartView;

/**
 * Adapter whose position 0 is a storage-analysis pie chart. Every other position is created by the
 * superclass. The type-2 view is built entirely in onCreateViewHolder from the size fields, so
 * setAnalysisData has it built again.
 */
public class AppWallAdapter extends RecyclerViewFooterAdapterImpl implements DialogInterface.OnDismissListener, ConstantStyle {

    private RecyclerView recyclerView;
    /**
     * Source of the colours, drawables and dimensions used for the chart row.
     */
    private Context context;

    /**
     * Defaults used until setAnalysisData is called. With a total of 10, each category slice is
     * 1/10, the totalSizeSpaceHards slice is 1/10, the remainder 10 - 1 - 0 = 9 gives 9/10, and
     * the centre text reads 10%.
     */
    private Long totalSizeHards = 10L;
    private Long totalSizeSpaceHards = 1L;
    private Long totalSizeData = 0L;

    /**
     * Per-category byte counts, each drawn as its own slice and shown in its own label.
     */
    private Long sizeAudio = 1L;
    private Long sizeVideo = 1L;
    private Long sizeDoc = 1L;
    private Long sizeImage = 1L;
    private Long sizeArchive = 1L;


    public AppWallAdapter(Context context, RecyclerView recyclerView,
                          List<AppwallItem> dataSet, d appwallListener,
                          AdParameters adParameters, boolean isInfinite,
                          boolean isNeedBigOffer, String incentTitle, boolean isIncent) {
        super(recyclerView, dataSet, appwallListener, adParameters, isInfinite, isNeedBigOffer, incentTitle, isIncent);
        this.recyclerView = recyclerView;
        this.context = context;
    }

    /**
     * Stores the sizes read by onCreateViewHolder, and has the chart row created again from them.
     */
    public void setAnalysisData(Long totalSizeHards, Long totalSizeSpaceHards, Long totalSizeData, Long sizeAudio, Long sizeVideo, Long sizeDoc, Long sizeImage, Long sizeArchive) {
        this.totalSizeHards = totalSizeHards;
        this.totalSizeSpaceHards = totalSizeSpaceHards;
        this.totalSizeData = totalSizeData;

        this.sizeAudio = sizeAudio;
        this.sizeVideo = sizeVideo;
        this.sizeDoc = sizeDoc;
        this.sizeImage = sizeImage;
        this.sizeArchive = sizeArchive;
        notifyItemChanged(0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        // Type 2 is returned only for position 0, so this branch builds the single chart row.
        if (viewType == 2) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_memory_analysis, parent, false);

            // Slices are appended in a fixed order: image, document, audio, video, archive, the
            // totalSizeSpaceHards slice and the remainder. Adding 0f makes each division floating
            // point, so a 3 GB category over a 64 GB total gives about 0.047 rather than the 0
            // that long division would give. Every Long field is unboxed here, so a null passed to
            // setAnalysisData fails when this row is built.
            List<SliceValue> values = new ArrayList<>();

            // Index into the theme colour and drawable arrays. It is read each time the row is
            // built, so it follows the current theme setting.
            int numberTheme = SharedPreferencesFile.getNumberThemeApp();

            //image file
            values.add(new SliceValue(sizeImage / (totalSizeHards + 0f), context.getResources().getColor(COLOR_IMAGE[numberTheme])));
            ((TextView) v.findViewById(R.id.size_images)).setText(" : " + MemoryUtils.formatSizeApp(sizeImage));
            ((CircleImageView) v.findViewById(R.id.color_image)).setImageDrawable(context.getResources().getDrawable(COLOR_IMAGE[numberTheme]));

            //document file
            values.add(new SliceValue(sizeDoc / (totalSizeHards + 0f), context.getResources().getColor(COLOR_DOC[numberTheme])));
            ((TextView) v.findViewById(R.id.size_doc)).setText(" : " + MemoryUtils.formatSizeApp(sizeDoc));
            ((CircleImageView) v.findViewById(R.id.color_doc)).setImageDrawable(context.getResources().getDrawable(COLOR_DOC[numberTheme]));

            //audio file
            values.add(new SliceValue(sizeAudio / (totalSizeHards + 0f), context.getResources().getColor(COLOR_AUDIO[numberTheme])));
            ((TextView) v.findViewById(R.id.size_music)).setText(" : " + MemoryUtils.formatSizeApp(sizeAudio));
            ((CircleImageView) v.findViewById(R.id.color_audio)).setImageDrawable(context.getResources().getDrawable(COLOR_AUDIO[numberTheme]));

            //video file
            values.add(new SliceValue(sizeVideo / (totalSizeHards + 0f), context.getResources().getColor(COLOR_VIDEO[numberTheme])));
            ((TextView) v.findViewById(R.id.size_video)).setText(" : " + MemoryUtils.formatSizeApp(sizeVideo));
            ((CircleImageView) v.findViewById(R.id.color_video)).setImageDrawable(context.getResources().getDrawable(COLOR_VIDEO[numberTheme]));

            //archive file
            values.add(new SliceValue(sizeArchive / (totalSizeHards + 0f), context.getResources().getColor(COLOR_ARCHIVE[numberTheme])));
            ((TextView) v.findViewById(R.id.size_archive)).setText(" : " + MemoryUtils.formatSizeApp(sizeArchive));
            ((CircleImageView) v.findViewById(R.id.color_archive)).setImageDrawable(context.getResources().getDrawable(COLOR_ARCHIVE[numberTheme]));

            //hards space
            values.add(new SliceValue(totalSizeSpaceHards / (totalSizeHards + 0f), Color.parseColor("#324d7c")));


            // Part of the total left after subtracting totalSizeSpaceHards and totalSizeData; for
            // example, 64, 20 and 30 give 14.
            Long sizeData = totalSizeHards - totalSizeSpaceHards - totalSizeData;
            ((TextView) v.findViewById(R.id.size_data)).setText(" : " + MemoryUtils.formatSizeApp(sizeData));
            ((CircleImageView) v.findViewById(R.id.color_data)).setImageDrawable(context.getResources().getDrawable(COLOR_APK[numberTheme]));


            values.add(new SliceValue(sizeData / (totalSizeHards + 0f), context.getResources().getColor(COLOR_APK[numberTheme])));

            PieChartView chart = (PieChartView) v.findViewById(R.id.chart);
            PieChartData data = new PieChartData(values);
            // Slice labels are off; the text views filled above carry the sizes.
            data.setHasLabels(false);
            data.setHasLabelsOnlyForSelected(false);
            data.setHasLabelsOutside(false);
            // The centre circle holds the percentage text set next.
            data.setHasCenterCircle(true);
            // The percentage uses long arithmetic, which throws ArithmeticException on a zero
            // divisor, hence this check. Multiplying before dividing keeps the result: 37 over 150
            // gives 3700 / 150 = 24, shown as 24%, where dividing first would give 0. The
            // arithmetic runs before the concatenation with "%".
            if (totalSizeHards == 0) {
                data.setCenterText1("0%");
            } else {
                data.setCenterText1(100 * totalSizeSpaceHards / totalSizeHards + "%");
            }
            data.setCenterText1Color(Color.parseColor("#FFFFFF"));
            // The dimension resource is in pixels and is converted using the scaled density before
            // being used as the font size.
            data.setCenterText1FontSize(ChartUtils.px2sp(context.getResources().getDisplayMetrics().scaledDensity,
                    (int) context.getResources().getDimension(R.dimen.pie_chart_text1_size)));

            chart.setPieChartData(data);
            // The chart can't be rotated by touch.
            chart.setChartRotationEnabled(false);
            // RecyclerView.ViewHolder is abstract, so an anonymous subclass wraps the chart view;
            // its toString returns an empty string.
            vh = new RecyclerView.ViewHolder(v) {
                @Override
                public String toString() {
                    return "";
                }
            };
        } else {
            // Type 3, which row 1 gets, also lands here, so the superclass has to handle it.
            vh = super.onCreateViewHolder(parent, viewType);
        }
        return vh;
    }

    @Override
    public int getItemViewType(int position) {
        // Only rows 0 and 1 get fixed types; the superclass decides the type of every later row.
        if (position == 0)
            return 2;
        else if (position == 1)
            return 3;
        else
            return super.getItemViewType(position);
    }

    /**
     * Nothing is done when a dialog is dismissed.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {

    }
}
