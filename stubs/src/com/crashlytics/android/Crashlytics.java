/*
 * Stand-in for Crashlytics (com.crashlytics.android.Crashlytics, the Fabric crash-reporting kit). Crash reporting is a
 * service that can't be had here: this kit keeps the keys and log lines it is given and sends nothing.
 */
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Kit;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Crashlytics extends Kit {

    /** The keys set with setString, in the order they came. */
    public static final Map<String, String> keys = new LinkedHashMap<>();

    /** The lines logged. */
    public static final List<String> logLines = new ArrayList<>();

    public static synchronized void setString(String key, String value) {
        keys.put(key, value);
    }

    public static synchronized void log(String message) {
        logLines.add(message);
        Log.d("Crashlytics", message);
    }
}
