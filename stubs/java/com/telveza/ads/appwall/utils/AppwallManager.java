// Stand-in for the ad SDK's app wall manager: hands out parameters for a placement, no server behind them.
package com.telveza.ads.appwall.utils;

import android.content.Context;

import com.telveza.ads.ad.AdParameters;
import com.telveza.ads.ad.AdParametersBuilder;

public class AppwallManager {

    private static AppwallManager instance;

    public static synchronized AppwallManager getInstance() {
        if (instance == null) {
            instance = new AppwallManager();
        }
        return instance;
    }

    public AdParameters getOffer(Context context, String placement, boolean isIncent) {
        return new AdParametersBuilder().setPlacementKey(placement).build();
    }
}
