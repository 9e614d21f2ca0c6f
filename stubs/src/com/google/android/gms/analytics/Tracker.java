/*
 * Stand-in for Google Analytics' Tracker (com.google.android.gms.analytics.Tracker): it keeps the values set on it
 * and the hits it is given (each with the values set at that time), logs them and sends nothing.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    private final String propertyId;

    /** The values set on the tracker. */
    public final Map<String, String> values = new HashMap<>();

    /** The hits sent, in order. */
    public final List<Map<String, String>> hits = new ArrayList<>();

    Tracker(String propertyId) {
        this.propertyId = propertyId;
    }

    public synchronized void set(String key, String value) {
        values.put(key, value);
    }

    public void setAnonymizeIp(boolean anonymize) {
        set("&aip", anonymize ? "1" : "0");
    }

    public synchronized void send(Map<String, String> hit) {
        Map<String, String> sent = new HashMap<>(values);
        sent.putAll(hit);
        hits.add(sent);
        Log.d("GoogleAnalytics", propertyId + " hit " + sent);
    }
}
