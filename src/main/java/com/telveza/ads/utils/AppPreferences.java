/*
 * Keeps a few ad-related string and long values in one private SharedPreferences file named after
 * the class, which is "AppPreferences". The file is opened once by initialize and held in a static
 * field that every getter and setter reads. Each setter writes its key with commit, so the value
 * is on disk before the call returns.
 */
package com.telveza.ads.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {

    private static final String prefsName = AppPreferences.class.getSimpleName();
    /**
     * Stays null until initialize runs, so any getter or setter called earlier throws
     * NullPointerException.
     */
    private static SharedPreferences preferences;

    /**
     * Calling it more than once has no effect, because the first call wins. It uses the
     * application context so the static field never holds on to an Activity.
     */
    public static void initialize(Context context) {
        if (preferences == null) {
            preferences = context.getApplicationContext()
                    .getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }
    }

    /**
     * Returns "" when nothing has been stored.
     */
    public static String getPackageNameInstallOffer() {
        return preferences.getString("package_name_install_offer", "");
    }

    public static void setPackageNameInstallOffer(String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("package_name_install_offer", value);
        // commit writes synchronously and returns a success flag that is ignored here.
        editor.commit();
    }

    public static String getPrevPromoTitle() {
        return preferences.getString("prev_promo_title", "");
    }

    public static void setPrevPromoTitle(String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("prev_promo_title", value);
        editor.commit();
    }

    /**
     * Unlike the two string keys above, this defaults to null, so callers must check for a missing
     * value.
     */
    public static String getWebViewUserAgent() {
        return preferences.getString("web_view_user_agent", null);
    }

    public static void setWebViewUserAgent(String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("web_view_user_agent", value);
        editor.commit();
    }

    public static String getWebViewUserAgentClick() {
        return preferences.getString("web_view_user_agent_click", null);
    }

    public static void setWebViewUserAgentClick(String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("web_view_user_agent_click", value);
        editor.commit();
    }

    /**
     * Returns 0 until a value has been saved.
     */
    public static long getBirthdaySavedDate() {
        return preferences.getLong("birthday_saved_date", 0);
    }

    public static void setBirthdaySavedDate(long value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("birthday_saved_date", value);
        editor.commit();
    }

}
