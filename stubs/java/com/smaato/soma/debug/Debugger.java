// Stand-in for the ad network's debugger: only keeps the debug mode it is given.
package com.smaato.soma.debug;

public class Debugger {

    private static int debugMode;

    public static void setDebugMode(int mode) {
        debugMode = mode;
    }
}
