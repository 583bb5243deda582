// Stand-in for the ad network's log-level setter: only keeps the level it is given.
package com.appnexus.opensdk.mm;

public class e {

    private static int logLevel;

    public static void a(int level) {
        logLevel = level;
    }
}
