package com.telveza.ads.utils;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public class IdentityProvider {

    /**
     * Nothing is cached: the id is read afresh on every call.
     */
    private final Context context;

    public IdentityProvider(final Context context) {
        this.context = context;
    }

    /**
     * Reads the advertising id from Google Play services; null where they are missing or the call
     * fails (it also fails on the main thread).
     */
    public AdIdentity getIdentity() {
        try {
            final AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
            return new AdIdentity(info.getId(), info.isLimitAdTrackingEnabled());
        } catch (Throwable t) {
            // Catching Throwable also covers errors, such as a missing Play services class, so
            // callers only see null.
            D.logException("IdentityProvider", t);
            return null;
        }
    }
}
