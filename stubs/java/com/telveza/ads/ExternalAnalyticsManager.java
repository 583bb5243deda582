// Stand-in for the ad SDK's external analytics: no metrics are collected, so there is nothing to stop.
package com.telveza.ads;

import android.content.Context;

public class ExternalAnalyticsManager {

    public static void stopAllMetrics(Context context) {
    }
}
