// Stand-in for the ad SDK's config: keeps the hardcoded URLs it is given; no server reads them.
package com.telveza.ads.ad;

public class AdConfig {
    public static String hardcodeUrl;
    public static String hardcodeUrlJson;
}
