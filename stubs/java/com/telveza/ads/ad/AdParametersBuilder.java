// Stand-in for the ad SDK's parameter builder.
package com.telveza.ads.ad;

import android.content.Context;

public class AdParametersBuilder {

    private final AdParameters params = new AdParameters();

    /**
     * The stand-in has no typical values of its own: this is an empty builder.
     */
    public static AdParametersBuilder createTypicalBuilder(Context context) {
        return new AdParametersBuilder();
    }

    public AdParametersBuilder setAppKey(String appKey) {
        params.appKey = appKey;
        return this;
    }

    public AdParametersBuilder setAffId(String affId) {
        params.affId = affId;
        return this;
    }

    public AdParametersBuilder setPlacementKey(String placementKey) {
        params.placementKey = placementKey;
        return this;
    }

    public AdParametersBuilder setPublisherId(String publisherId) {
        params.publisherId = publisherId;
        return this;
    }

    public AdParametersBuilder setMarket(String market) {
        params.market = market;
        return this;
    }

    public AdParametersBuilder setScaleToFit(boolean scaleToFit) {
        params.scaleToFit = scaleToFit;
        return this;
    }

    public AdParametersBuilder setSize(AdSize size) {
        params.size = size;
        return this;
    }

    public AdParameters build() {
        return params;
    }
}
