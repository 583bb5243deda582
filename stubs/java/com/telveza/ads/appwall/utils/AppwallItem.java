// Stand-in for the ad SDK's app wall offer.
package com.telveza.ads.appwall.utils;

public class AppwallItem {

    private final String title;

    public AppwallItem(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
