package com.telbero.android.lib.core;

import com.telbero.android.lib.listener.CloseViewListener;

public final class AppCore implements CloseViewListener {
    public volatile boolean running;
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
}
