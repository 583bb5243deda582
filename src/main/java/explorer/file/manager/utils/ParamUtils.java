/*
 * Builds the ad request parameters from string resources, for a smart banner scaled to fit.
 */
package explorer.file.manager.utils;

import android.content.Context;

import com.telveza.ads.ad.AdParameters;
import com.telveza.ads.ad.AdParametersBuilder;
import com.telveza.ads.ad.AdSize;

import explorer.file.manager.R;

/**
 * Class for getting an object {@link AdParameters} containing all the necessary parameters for Smart Slot
 */
public class ParamUtils {

    public static AdParameters getAdParams(Context context) {
        // The same user_id resource serves as both the app key and the publisher id. The placement
        // key is a fixed literal.
        AdParametersBuilder params = new AdParametersBuilder()
                .setAppKey(context.getString(R.string.user_id))
                .setAffId(context.getString(R.string.aff_id))
                .setPlacementKey("r_game")
                .setPublisherId(context.getString(R.string.user_id))
                .setMarket(context.getString(R.string.market))
                .setScaleToFit(true)
                .setSize(AdSize.SMART_BANNER);

        return params.build();
    }
}
