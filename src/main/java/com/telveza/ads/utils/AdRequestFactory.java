/*
 * Builds a Google Mobile Ads request from the SDK's ad parameters, adding gender, the best
 * last-known location and a birthday. The birthday is derived from the stated age only once and
 * stored in AppPreferences, so later requests reuse the same date. Null parameters or a null
 * context give an empty default request.
 */
package com.telveza.ads.utils;

import android.content.Context;
import android.location.Location;

import com.google.android.gms.ads.AdRequest;
import com.telveza.ads.ad.AdParameters;
import com.RandomUtil;

import java.util.Date;

public class AdRequestFactory
{
    public static AdRequest buildAdRequest(final AdParameters adParameters, final Context context) {
        if(adParameters != null && context != null) {
            final AdRequest.Builder builder = new AdRequest.Builder();
            // Gender is sent as its enum ordinal, so reordering that enum changes the value sent.
            builder.setGender(adParameters.getGender().ordinal());
            final Location bestLocation = LocationHelper.getBestLocation(context);
            if(bestLocation != null) {
                builder.setLocation(bestLocation);
            }
            // AppPreferences must be initialized before the saved birthday is read. A stored value
            // of 0 means no birthday has been saved yet.
            AppPreferences.initialize(context);
            final long birthdaySavedDate = AppPreferences.getBirthdaySavedDate();
            final Date date = new Date();
            if(birthdaySavedDate == 0L) {
                if(adParameters.getAge() > 0) {
                    // getYear() is already relative to 1900
                    date.setYear(date.getYear() - adParameters.getAge());
                    // Month and day come from RandomUtil, so only the year reflects the age. For
                    // example, age 30 moves the current year back by 30.
                    date.setMonth(RandomUtil.nextInt(12));
                    date.setDate(RandomUtil.nextInt(28));
                    AppPreferences.setBirthdaySavedDate(date.getTime());
                    builder.setBirthday(date);
                }
            }
            else {
                date.setTime(birthdaySavedDate);
                builder.setBirthday(date);
            }
            return builder.build();
        }
        return new AdRequest.Builder().build();
    }
}
