package com.telbero.android.lib.controller.push;

/**
 * The kinds of an opened push notification kept by PushOpenTracker.
 */
public final class ResultCode {
    /** a notification of the app's own server (ExtrasResult) */
    public static final int EXTRAS = 1;
    /** a Facebook notification (BundleResult) */
    public static final int BUNDLE = 2;
}
