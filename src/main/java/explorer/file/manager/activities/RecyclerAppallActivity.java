/*
 * An app wall screen that also shows storage analysis. fetchAdapter builds the offer list adapter
 * and sets bit 0x8 in its sync_for_load mask. MemoryUtils is then asked for analysis data, and
 * initDataAnalysis passes the sizes to the adapter and calls loadCallback. The loading views are
 * hidden only when the mask reaches 0xb.
 */
package explorer.file.manager.activities;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.telveza.ads.activities.RecyclerAppwallActivity;
import com.telveza.ads.appwall.utils.AppwallItem;
import com.telveza.ads.appwall.utils.AppwallManager;
import com.telveza.ads.appwall.utils.RecyclerViewFooterAdapterImpl;

import explorer.file.manager.R;
import explorer.file.manager.adapters.AppWallAdapter;
import explorer.file.manager.interfaces.Constant;
import explorer.file.manager.utils.MemoryUtils;

import java.util.List;

public class RecyclerAppallActivity extends RecyclerAppwallActivity implements Constant {
    private AppWallAdapter appWallAdapter;
    /**
     * Defaults are used when the intent carries no size extras.
     */
    private long totalSizeHards = 10;
    private long totalSizeSpaceHards = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            String totalSizeHard = getIntent().getStringExtra(KEY_TOTAL_SIZE_HARDS);
            if (totalSizeHard != null && !TextUtils.isEmpty(totalSizeHard)) {
                // Long.parseLong throws NumberFormatException if the extra is not a plain integer.
                totalSizeHards = Long.parseLong(totalSizeHard);
            }
            String totalSizeSpaceHard = getIntent().getStringExtra(KEY_TOTAL_SPACE_SIZE_HARDS);
            if (totalSizeSpaceHard != null && !TextUtils.isEmpty(totalSizeSpaceHard)) {
                totalSizeSpaceHards = Long.parseLong(totalSizeSpaceHard);
            }
        }
    }

    @Override
    protected RecyclerViewFooterAdapterImpl fetchAdapter(RecyclerView mRecyclerView, List<AppwallItem> appwallItemList, boolean isInfinite, boolean isNeedBigOffer, String incentButtonTitle, boolean isDopContent) {
        // Always false, so the offer is fetched and the adapter is built as non-incentivised.
        boolean isIncent = false;
        // With dop content no new adapter is built, so appWallAdapter must already exist from an
        // earlier call.
        if (!isDopContent) {
            appWallAdapter = new AppWallAdapter(this, mRecyclerView, appwallItemList, this, AppwallManager.getInstance().getOffer(getApplicationContext(), "or_game",
                    isIncent), isInfinite, isNeedBigOffer, incentButtonTitle, isIncent);
        }
        MemoryUtils.loadMemoryAnalysisData(this);
        // Marks this step as done by setting bit 0x8, leaving the other bits unchanged.
        appWallAdapter.sync_for_load = appWallAdapter.sync_for_load | 0x8;
        return appWallAdapter;
    }

    public void loadCallback() {
        // 0xb is 0x8|0x2|0x1, so the loading and no-connection views are hidden only when both low
        // bits are also set. Otherwise bit 0x8 is flipped, which clears it if fetchAdapter set it.
        if (appWallAdapter.sync_for_load == 0xb) {
            findViewById(R.id.loading_data).setVisibility(View.GONE);
            findViewById(R.id.not_internet_connection_layout).setVisibility(View.GONE);
        } else {
            appWallAdapter.sync_for_load = appWallAdapter.sync_for_load ^ 0x8;
        }
    }

    /**
     * Must run after fetchAdapter has set appWallAdapter.
     */
    public void initDataAnalysis(Long totalSizeData, Long sizeAudio, Long sizeVideo, Long sizeDoc, Long sizeImage, Long sizeArchive) {
        // The disk totals parsed in onCreate are passed along with the per-type sizes.
        appWallAdapter.setAnalysisData(totalSizeHards, totalSizeSpaceHards, totalSizeData, sizeAudio, sizeVideo, sizeDoc, sizeImage, sizeArchive);
        loadCallback();
    }
}
