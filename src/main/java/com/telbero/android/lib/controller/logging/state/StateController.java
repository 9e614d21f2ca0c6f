package com.telbero.android.lib.controller.logging.state;

import android.util.Log;

/**
 * Takes the log lines LocalLogger sends on (its levels 0 to 4: verbose, info, debug, warning, error), writes each to
 * the log and to the crash report's log.
 */
public final class StateController {

    private static final int[] priorities = {Log.VERBOSE, Log.INFO, Log.DEBUG, Log.WARN, Log.ERROR};
    private static final String[] levelNames = {"V", "I", "D", "W", "E"};

    public void log(String tag, String message, int level) {
        Log.println(priorities[level], tag, message);
        com.crashlytics.android.Crashlytics.log(levelNames[level] + "/" + tag + ": " + message);
    }
}
