/*
 * Process-wide lazy singleton that lets at most one unreachable-server dialog be scheduled at a
 * time, using a flag that the dialog's OK button clears.
 */
package com.telbero.android.lib.core;

import com.telbero.android.app.ControllerRegistry;
import com.telbero.android.lib.controller.logging.LocalLogger;
import com.telbero.android.lib.listener.CloseViewListener;

public final class AppCore implements CloseViewListener {
    public volatile boolean errorDialogShowing;
    private static AppCore appCore;
    public String tag;

    private AppCore() {
        tag = getClass().getSimpleName();
    }

    public synchronized static AppCore getInstance() {
        if (appCore == null) {
            appCore = new AppCore();
        }
        return appCore;
    }

    /**
     * Shows the dialog telling that the server can't be reached, unless it shows already.
     */
    public synchronized void callShowUnReachable(String message) {
        // Checking and setting the flag inside this synchronized method means concurrent failures
        // schedule a single dialog; the flag is volatile because the click listener on the UI
        // thread resets it.
        if (!errorDialogShowing) {
            errorDialogShowing = true;
            LocalLogger.warning(tag, message);
            ControllerRegistry.getCurrentActivity().runOnUiThread(new ErrorDialogRunnable(this));
        }
    }
}
