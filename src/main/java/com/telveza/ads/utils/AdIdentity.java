package com.telveza.ads.utils;

/**
 * The advertising id and whether the user limited ad tracking.
 */
public class AdIdentity {

    private final String id;
    private final boolean doNotTrack;

    /**
     * Both values are kept as given. Neither is checked or changed here.
     */
    public AdIdentity(final String id, final boolean doNotTrack) {
        this.id = id;
        this.doNotTrack = doNotTrack;
    }

    public String getId() {
        return id;
    }

    public boolean isDoNotTrack() {
        return doNotTrack;
    }
}
