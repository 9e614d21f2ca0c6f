/*
 * Stand-in for the Facebook SDK's FacebookSdk (com.facebook.FacebookSdk): Facebook can't be had here. It only
 * remembers that it was initialized and with which context.
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private static Context applicationContext;

    private FacebookSdk() {
    }

    public static synchronized boolean isInitialized() {
        return applicationContext != null;
    }

    public static synchronized void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }
}
