// Stand-in for the ad SDK's banner sizes.
package com.telveza.ads.ad;

public enum AdSize {
    SMART_BANNER
}
