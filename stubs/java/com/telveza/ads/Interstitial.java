// Stand-in for the ad SDK's interstitial types: no ad server, so no interstitial is ever ready.
package com.telveza.ads;

import com.telveza.ads.ad.models.Ad;

public class Interstitial {

    public enum ErrorCode {
        NO_FILL
    }

    public interface InterstitialListener {
        void onAdShow(Ad ad);

        void onAdClick(Ad ad);

        void onDismiss(Ad ad);

        void onOptLoadFailed(ErrorCode errorCode);

        void onAdReady(Ad ad);

        void onAdReadyFailed(ErrorCode errorCode);
    }
}
