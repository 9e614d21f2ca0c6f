/*
 * Stand-in for Google Analytics (Play Services' com.google.android.gms.analytics.GoogleAnalytics): there are no Play
 * Services here. It hands out trackers that keep and log the hits they are given and send nothing.
 */
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    /** The trackers made, by property id. */
    public final Map<String, Tracker> trackers = new HashMap<>();

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public synchronized Tracker newTracker(String propertyId) {
        Tracker tracker = new Tracker(propertyId);
        trackers.put(propertyId, tracker);
        return tracker;
    }
}
