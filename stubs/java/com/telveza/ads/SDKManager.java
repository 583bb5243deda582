// Stand-in for the ad SDK's entry point: interstitials answer "no fill", the app wall has no offers.
package com.telveza.ads;

import android.app.Activity;
import android.content.Intent;

import com.telveza.ads.activities.RecyclerAppwallActivity;

public class SDKManager {

    private static boolean interstitialCreated;
    private static Interstitial.InterstitialListener interstitialListener;

    public static void createInterstitialAd(Activity activity) {
        interstitialCreated = true;
    }

    public static void setInterstitialListener(Interstitial.InterstitialListener listener) {
        interstitialListener = listener;
    }

    /**
     * There is no ad server, so a created interstitial fails to load at once with NO_FILL.
     */
    public static void preloadInterstitialAd() {
        if (interstitialCreated && interstitialListener != null) {
            interstitialListener.onOptLoadFailed(Interstitial.ErrorCode.NO_FILL);
        }
    }

    /**
     * Nothing is ever loaded, so there is nothing to show.
     */
    public static void showInterstitialAd() {
    }

    public static void destroyInterstitialAd() {
        interstitialCreated = false;
        interstitialListener = null;
    }

    /**
     * Opens the stand-in app wall with the same extras the app passes to its own app wall screen.
     */
    public static void showAppWall(Activity activity, boolean needShowBigOffer, String title, boolean isInfinite, boolean isIncent) {
        Intent intent = new Intent(activity, RecyclerAppwallActivity.class);
        intent.putExtra("activityTitle", title);
        intent.putExtra("needShowBigOffer", needShowBigOffer);
        intent.putExtra("isInfinite", isInfinite);
        activity.startActivity(intent);
    }
}
