// Stand-in for the ad SDK's event tracker: no analytics server, events are only logged.
package com.telveza.ads.tracking;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class ModernTracker {

    private static final String TAG = "ModernTracker";
    private static ModernTracker instance;

    public enum TrackEvent {
        CONVERSION
    }

    public static synchronized ModernTracker getInstance(Context context) {
        if (instance == null) {
            instance = new ModernTracker();
        }
        return instance;
    }

    public void sendEvent(String event, Map<String, String> params) {
        Log.i(TAG, "event " + event + " " + params);
    }

    public void sendEvent(TrackEvent event, Map<String, String> params) {
        sendEvent(event.name(), params);
    }
}
