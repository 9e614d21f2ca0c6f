/*
 * Stand-in for the Facebook SDK's Logger (com.facebook.internal.Logger): writes SDK messages to the Android log.
 */
package com.facebook.internal;

import android.util.Log;

import com.facebook.LoggingBehavior;

public final class Logger {

    private Logger() {
    }

    public static void log(LoggingBehavior behavior, String tag, String message) {
        Log.d(tag, behavior + ": " + message);
    }
}
