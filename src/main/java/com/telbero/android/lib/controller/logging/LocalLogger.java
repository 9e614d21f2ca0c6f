/*
 * Static logging front end controlled by AppConfig.loggingEnabled. It writes to the Android log,
 * or, when a Remote method is called with sendRemote true, to the state controller with a numeric
 * level from 0 for verbose to 4 for error.
 */
package com.telbero.android.lib.controller.logging;

import android.util.Log;

import com.telbero.android.app.ControllerRegistry;
import com.telbero.android.lib.config.AppConfig;

public final class LocalLogger {
    private static String defaultTag = "SGLocalLogger";
    private static int levelVerbose = 0;
    private static int levelInfo = 1;
    private static int levelDebug = 2;
    private static int levelWarning = 3;
    private static int levelError = 4;

    public static void verbose(String tag, String message) {
        if (AppConfig.loggingEnabled) {
            // The short form always passes sendRemote false, so it only ever writes to the Android
            // log.
            verboseRemote(tag, message, false);
        }
    }

    /**
     * For verbose, info and debug, remote sending replaces the local Log call instead of adding to
     * it.
     */
    public static void verboseRemote(String tag, String message, boolean sendRemote) {
        if (AppConfig.loggingEnabled && sendRemote) {
            ControllerRegistry.stateController.log(tag, message, levelVerbose);
        } else if (AppConfig.loggingEnabled) {
            Log.v(tag, message);
        }
    }

    public static void info(String tag, String message) {
        if (AppConfig.loggingEnabled) {
            infoRemote(tag, message, false);
        }
    }

    public static void infoRemote(String tag, String message, boolean sendRemote) {
        if (AppConfig.loggingEnabled && sendRemote) {
            ControllerRegistry.stateController.log(tag, message, levelInfo);
        } else if (AppConfig.loggingEnabled) {
            Log.i(tag, message);
        }
    }

    public static void debug(String tag, String message) {
        if (AppConfig.loggingEnabled) {
            debugRemote(tag, message, false);
        }
    }

    public static void debugRemote(String tag, String message, boolean sendRemote) {
        if (AppConfig.loggingEnabled && sendRemote) {
            ControllerRegistry.stateController.log(tag, message, levelDebug);
        } else if (AppConfig.loggingEnabled) {
            Log.d(tag, message);
        }
    }

    public static void warning(String tag, String message) {
        if (AppConfig.loggingEnabled) {
            warningRemote(tag, message, false);
        }
    }

    /**
     * Warnings always reach the Android log when logging is enabled, and with sendRemote true they
     * are also sent to the state controller.
     */
    public static void warningRemote(String tag, String message, boolean sendRemote) {
        if (AppConfig.loggingEnabled) {
            Log.w(tag, message);
            if (sendRemote) {
                ControllerRegistry.stateController.log(tag, message, levelWarning);
            }
        }
    }

    /**
     * Uses the fixed tag "SGLocalLogger" for callers that have no tag of their own.
     */
    public static void logError(String message) {
        errorRemote(defaultTag, message, false);
    }

    public static void error(String tag, String message) {
        errorRemote(tag, message, false);
    }

    /**
     * Errors do not check loggingEnabled, so they reach the Android log, and the state controller
     * when requested, even with logging switched off.
     */
    public static void errorRemote(String tag, String message, boolean sendRemote) {
        Log.e(tag, message);
        if (sendRemote) {
            ControllerRegistry.stateController.log(tag, message, levelError);
        }
    }

    public static void wtf(String tag, String message) {
        boolean logWtfException = false;
        if (logWtfException) {
            Log.wtf(tag, message, null);
        } else {
            Log.wtf(tag, message);
        }
    }
}
