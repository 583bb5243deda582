/*
 * Creates an interstitial ad through the ad SDK's SDKManager, registers a listener for it, and
 * then preloads it. The listener shows the ad as soon as it is ready and destroys it when it is
 * dismissed.
 */
package explorer.file.manager.utils;

import com.telveza.ads.Interstitial;
import com.telveza.ads.SDKManager;
import com.telveza.ads.ad.models.Ad;

import explorer.file.manager.activities.MainActivity;

/**
 * Class for displaying a full-screen {@link Interstitial} ad
 */
public class HelperFullScreen {
    /**
     * This class only ever sets the flag to false, on a load or ready failure.
     */
    public static boolean isFullScreen;

    public static void initFullScreen(final MainActivity context) {
        SDKManager.createInterstitialAd(context);
        SDKManager.setInterstitialListener(new Interstitial.InterstitialListener() {
            @Override
            public void onAdShow(Ad ad) {

            }

            @Override
            public void onAdClick(Ad ad) {

            }

            @Override
            public void onDismiss(Ad ad) {
                SDKManager.destroyInterstitialAd();
            }

            @Override
            public void onOptLoadFailed(Interstitial.ErrorCode errorCode) {
                isFullScreen = false;

            }

            @Override
            public void onAdReady(Ad ad) {
                // Shown immediately on readiness, so calling initFullScreen is enough to display
                // an ad.
                SDKManager.showInterstitialAd();
            }

            @Override
            public void onAdReadyFailed(Interstitial.ErrorCode errorCode) {
                isFullScreen = false;
            }
        });
        SDKManager.preloadInterstitialAd();
    }
}
