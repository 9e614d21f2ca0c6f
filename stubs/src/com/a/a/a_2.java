/*
 * Stand-in for Crashlytics (the Fabric crash-reporting kit, obfuscated as com.a.a.a_2). Crash reporting is a
 * service that can't be had here: this kit keeps the keys and log lines it is given and sends nothing.
 */
package com.a.a;

import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class a_2 extends io.a.a.a.p {

    /** The keys set with setString, in the order they came. */
    public static final Map<String, String> keys = new LinkedHashMap<>();

    /** The lines logged. */
    public static final List<String> log = new ArrayList<>();

    /** Crashlytics.setString(key, value). */
    public static synchronized void a(String key, String value) {
        keys.put(key, value);
    }

    /** Crashlytics.log(message). */
    public static synchronized void a(String message) {
        log.add(message);
        Log.d("Crashlytics", message);
    }
}
