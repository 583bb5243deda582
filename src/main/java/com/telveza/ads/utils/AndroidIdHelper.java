/*
 * Reads the device's ANDROID_ID secure setting through the given context's content resolver.
 */
package com.telveza.ads.utils;

import android.content.Context;
import android.provider.Settings;

public class AndroidIdHelper {

    public static String getAndroidId(final Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
