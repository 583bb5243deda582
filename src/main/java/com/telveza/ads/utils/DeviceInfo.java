/*
 * Gathers device, app and network attributes as strings for ad requests. getDeviceInfo builds one
 * map on its first call, using the display, telephony, Wi-Fi and package services plus OdinHelper
 * and ConnectionTypeHelper. It then caches that map as unmodifiable for the rest of the process,
 * so later calls ignore their context and never refresh changing values such as carrier or
 * connection type. The single getters are public and TrackingParams calls them directly. Most of
 * them catch failures and return null or an empty string instead of throwing.
 */
package com.telveza.ads.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class DeviceInfo
{
    /**
     * Written once under the class lock in getDeviceInfo and never cleared.
     */
    private static Map<String, String> cachedInfo;
    
    /**
     * The method is synchronized so that concurrent first calls build the map only once.
     */
    public static synchronized Map<String, String> getDeviceInfo(final Context context) {
        if(DeviceInfo.cachedInfo == null) {
            final HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("platform", "android");
            hashMap.put("package", context.getPackageName());
            try {
                // The screen values in this try are best effort. A failure skips the remaining
                // screen keys, but the keys added after the catch are still filled in.
                final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
                hashMap.put("density", Float.toString(displayMetrics.density));
                final Display defaultDisplay = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    final Point point = new Point();
                    // getRealSize gives the full display size without subtracting system
                    // decorations, unlike the DisplayMetrics values used on older versions.
                    defaultDisplay.getRealSize(point);
                    // The values are stored in portrait order, with the smaller side as width. For
                    // example, a 1920x1080 landscape reading is stored as width 1080 and height
                    // 1920.
                    if(point.x < point.y) {
                        hashMap.put("screen_width", Integer.toString(point.x));
                        hashMap.put("screen_height", Integer.toString(point.y));
                    }
                    else {
                        hashMap.put("screen_width", Integer.toString(point.y));
                        hashMap.put("screen_height", Integer.toString(point.x));
                    }
                }
                else {
                    final int widthPixels = displayMetrics.widthPixels;
                    final int heightPixels = displayMetrics.heightPixels;
                    if(widthPixels < heightPixels) {
                        hashMap.put("screen_width", Integer.toString(widthPixels));
                        hashMap.put("screen_height", Integer.toString(heightPixels));
                    }
                    else {
                        hashMap.put("screen_width", Integer.toString(heightPixels));
                        hashMap.put("screen_height", Integer.toString(widthPixels));
                    }
                }
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                    final Point appSize = new Point();
                    // These app sizes are not put into portrait order, so the orientation at the
                    // first call stays in the cache.
                    defaultDisplay.getSize(appSize);
                    hashMap.put("app_width", Integer.toString(appSize.x));
                    hashMap.put("app_height", Integer.toString(appSize.y));
                }
                else {
                    hashMap.put("app_width", Integer.toString(displayMetrics.widthPixels));
                    hashMap.put("app_height", Integer.toString(displayMetrics.heightPixels));
                }
            }
            catch (Throwable t) {}
            // Some of these values may be null, which HashMap accepts.
            hashMap.put("app_version", getAppVersion(context));
            hashMap.put("carrier", getCarrierName(context));
            hashMap.put("os", getOsVersion());
            hashMap.put("imei", getImei(context));
            hashMap.put("odin", OdinHelper.getOdin(context));
            hashMap.put("mac", getMacAddress(context));
            hashMap.put("sdkname", getSdkName());
            hashMap.put("sdkversion", getSdkVersion());
            hashMap.put("connectionType", ConnectionTypeHelper.getConnectionType(context));
            hashMap.put("mnc", getMnc(context));
            hashMap.put("mcc", getMcc(context));
            hashMap.put("device_manufacturer", getDeviceManufacturer());
            hashMap.put("device_model", getDeviceModel());
            DeviceInfo.cachedInfo = Collections.unmodifiableMap(hashMap);
        }
        return DeviceInfo.cachedInfo;
    }
    
    public static String getCarrierName(final Context context) {
        String networkOperatorName = null;
        try {
            networkOperatorName = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
        }
        catch (Throwable t) {}
        return networkOperatorName;
    }
    
    public static String getAppVersion(final Context context) {
        try {
            // First tries a string resource named app_version, looked up through ResourceHelper.
            // If that lookup or getString throws, it falls back to the package's versionName, and
            // returns null only when the package is not found.
            return context.getString(ResourceHelper.getResourceId("app_version", "string", context));
        }
        catch (Exception ex) {
            D.logDebug("AnalyticsException", "there is no app version in strings.xml");
            PackageInfo packageInfo;
            try {
                packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                return packageInfo.versionName;
            }
            catch (PackageManager.NameNotFoundException ex2) {
                return null;
            }
        }
    }
    
    public static String getOsVersion() {
        return Integer.toString(Build.VERSION.SDK_INT);
    }
    
    /**
     * Returns null when the call fails, for example when the permission is missing or the service
     * is absent.
     */
    public static String getImei(final Context context) {
        String deviceId = null;
        try {
            deviceId = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        }
        catch (Throwable t) {}
        return deviceId;
    }
    
    public static String getMacAddress(final Context context) {
        String macAddress = null;
        try {
            macAddress = ((WifiManager)context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
        }
        catch (Throwable t) {}
        return macAddress;
    }
    
    public static boolean isTablet(final Context context) {
        // Masks out the screen-size bits and compares them by value, so the large and xlarge
        // layouts both count as tablets.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
    
    public static String getDeviceType(final Context context) {
        return isTablet(context) ? "tablet" : "phone";
    }
    
    public static String getDeviceModel() {
        return Build.MODEL;
    }
    
    public static String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }
    
    public static String getMnc(final Context context) {
        try {
            final String networkOperator = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperator();
            // The network operator string is the MCC (3 digits) followed by the MNC. For example,
            // "310260" gives the MNC "260". A string of 4 characters or fewer gives "".
            if(networkOperator != null && networkOperator.length() > 4) {
                return networkOperator.substring(3);
            }
        }
        catch (Exception ex) {
            D.logError("DeviceStat", Log.getStackTraceString(ex));
        }
        return "";
    }
    
    public static String getMcc(final Context context) {
        try {
            final String networkOperator = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperator();
            // Any non-empty operator string is cut to its first 3 characters. A shorter string
            // throws StringIndexOutOfBoundsException, which is caught and logged, and then "" is
            // returned.
            if(networkOperator != null && networkOperator.length() > 0) {
                return networkOperator.substring(0, 3);
            }
        }
        catch (Exception ex) {
            D.logError("DeviceStat", Log.getStackTraceString(ex));
        }
        return "";
    }
    
    /**
     * These fixed values are reported as the sdkversion and sdkname request parameters.
     */
    public static String getSdkVersion() {
        return "2.29.4";
    }
    
    public static String getSdkName() {
        return "com.telveza.ads";
    }
}
