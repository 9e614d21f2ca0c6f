package com.telbero.android.lib.config;

import com.telbero.android.app.SGAbstractApplication;

/**
 * Reads the host application's string resources.
 */
public class HostHandler {

    public String getString(int resId) {
        return SGAbstractApplication.getContext().getString(resId);
    }
}
