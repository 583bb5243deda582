/*
 * Looks up app resources, manifest meta-data and stored user data by name for the ad code. A
 * missing resource or meta-data entry ends in an empty string or null instead of a thrown error,
 * except that getResourceString throws. getUserData tries a cached map first and falls back to
 * SharedPreferences.
 */
package com.telveza.ads.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.telveza.ads.ad.AdParameters;

import java.io.InputStream;
import java.util.HashMap;

public class ResourceHelper {
    public static String getResourceString(String name, Context context) {
        // If the name is not found, getResourceId returns 0, and getString(0) throws
        // Resources.NotFoundException.
        return context.getResources().getString(getResourceId(name, "string", context));
    }

    /**
     * Turns any lookup failure into "".
     */
    public static String getResourceStringOrEmpty(String name, Context context) {
        try {
            return getResourceString(name, context);
        } catch (Exception e) {
            return "";
        }
    }

    public static HashMap<String, String> getUserData(Context applicationContext) {

        if (CachedMapStore.exists()) {
            try {
                // A null map or a ClassNotFoundException falls through to the SharedPreferences
                // defaults below.
                HashMap<String, String> userData = CachedMapStore.load();
                if (userData != null) return userData;
            } catch (ClassNotFoundException e) {
                D.logException("getUserData", e);
            }
        }

        SharedPreferences prefs = applicationContext.getSharedPreferences(
                "user_data", Context.MODE_PRIVATE);
        HashMap<String, String> map = new HashMap<String, String>();
        // When nothing is stored, this builds {age="0", gender=UNKNOWN}.
        map.put("age", prefs.getString("age", "0"));
        map.put("gender", prefs.getString("gender", AdParameters.Gender.UNKNOWN.name()));

        return map;

    }

    public static int getResourceId(String name, String type, Context context) {
        // Returns 0 when no resource of that name and type exists.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static InputStream getResourceStream(String resource) {
        return ResourceHelper.class.getResourceAsStream("/com/adeco/adsdk/searchbox/res/" + resource);
    }

    public static String getMetaDataValue(Context context, String key) {
        String value = null;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);

            if (info == null) {
                // This is not caught below, because only NameNotFoundException is handled, so it
                // reaches the caller.
                throw new NullPointerException("info is null");
            }

            if (info.metaData == null) {
                D.logDebug("ResourceHelper", "Application meta-data is missing. Please add " + key + " to meta-data.");
                return value;
            } else if (!info.metaData.containsKey(key)) {
                D.logDebug("ResourceHelper", "Application meta-data is missing. Please add " + key + " to meta-data.");
                return value;
            }
            // Returns null in every case where the key is missing or its value is null. Any other
            // value goes through toString, so an integer entry 42 is returned as "42".
            Object metaDataValue = info.metaData.get(key);
            if (metaDataValue == null) {
                D.logDebug("ResourceHelper", "Check " + key + " in meta-data!");
            } else {
                value = metaDataValue.toString();
            }

        } catch (PackageManager.NameNotFoundException e) {
            D.logDebug("ResourceHelper", "Application meta-data is missing. Please add " + key + " to meta-data.");
        }

        return value;
    }
}
