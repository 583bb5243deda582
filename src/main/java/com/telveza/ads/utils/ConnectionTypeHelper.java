/*
 * Names the active network for callers in lowercase. Only a connected active network yields a
 * name; no active network, a disconnected one, or any Throwable from the lookup all fall through
 * to the string none.
 */
package com.telveza.ads.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Locale;

public class ConnectionTypeHelper {

    /**
     * The active network's type in lowercase, such as "wifi" or "mobile"; "none" without one.
     */
    public static String getConnectionType(final Context context) {
        try {
            final ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            final NetworkInfo info = manager.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                // Locale.US keeps the lowercasing independent of the device language, so a type
                // name WIFI always becomes wifi.
                return info.getTypeName().toLowerCase(Locale.US);
            }
        } catch (Throwable t) {
            D.logException("ConnectionTypeHelper", t);
        }
        return "none";
    }
}
