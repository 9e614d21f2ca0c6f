/*
 * Stand-in for AppsFlyer (com.appsflyer.AppsFlyerLib), an attribution service that can't be had here: it keeps the
 * events it is given, logs them and the developer key it is started with, and sends nothing.
 */
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AppsFlyerLib {

    private static final String TAG = "AppsFlyer";

    private static AppsFlyerLib instance;

    /** An event as it was tracked. */
    public static final class TrackedEvent {
        public final String name;

        TrackedEvent(String name) {
            this.name = name;
        }
    }

    /** The events tracked, in order. */
    public final List<TrackedEvent> events = new ArrayList<>();

    private AppsFlyerLib() {
    }

    public static synchronized AppsFlyerLib getInstance() {
        if (instance == null) {
            instance = new AppsFlyerLib();
        }
        return instance;
    }

    public synchronized void startTracking(Application application, String key) {
        Log.d(TAG, "startTracking " + key);
    }

    public synchronized void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        events.add(new TrackedEvent(eventName));
        Log.d(TAG, "trackEvent " + eventName + " " + eventValues);
    }
}
