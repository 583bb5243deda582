/*
 * Returns a cached last-known device location and never asks for a new fix. Each provider is
 * queried in its own try, so a missing permission or provider on one does not stop the other. It
 * returns null when neither provider has a cached fix or when the location service is unavailable.
 */
package com.telveza.ads.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public class LocationHelper
{
    // prefers the GPS fix, falls back to the network one
    public static Location getBestLocation(final Context context) {
        Location lastKnownLocation = null;
        final LocationManager locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
        if(locationManager != null) {
            Location networkLocation;
            try {
                networkLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            catch (Throwable t) {
                // The failure is logged only in debug mode and then treated as having no fix.
                D.logDebug("LocationHelper", t.getMessage());
                networkLocation = null;
            }
            try {
                lastKnownLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            catch (Throwable t) {
                D.logDebug("LocationHelper", t.getMessage());
            }
            if(lastKnownLocation == null) {
                lastKnownLocation = networkLocation;
            }
        }
        return lastKnownLocation;
    }
}
