// Stand-in for the ad SDK's banner: an empty view; every load answers "no fill".
package com.telveza.ads.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.telveza.ads.ad.AdParameters;

public class BannerView extends View {

    public interface Listener {
        void onAdLoaded();

        void onAdLoadFailed();
    }

    private Listener listener;

    public BannerView(Context context) {
        super(context);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * There is no ad server: the listener, if one is set, is told at once that the load failed.
     */
    public void loadAd(AdParameters adParameters) {
        if (listener != null) {
            listener.onAdLoadFailed();
        }
    }

    public void destroy() {
        listener = null;
    }
}
