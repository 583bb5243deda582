// Stand-in for the ad network's logger: only keeps the log level it is given.
package com.millennialmedia;

public class MMLog {

    private static int logLevel;

    public static void setLogLevel(int level) {
        logLevel = level;
    }
}
