/*
 * Stand-in for a Google Analytics helper (com.google.android.gms.analytics.zzc) that names the parameters of
 * custom dimensions and metrics by their index.
 */
package com.google.android.gms.analytics;

public final class zzc {

    private zzc() {
    }

    /** The parameter of custom dimension index. */
    public static String a(int index) {
        return "&cd" + index;
    }

    /** The parameter of custom metric index. */
    public static String c(int index) {
        return "&cm" + index;
    }
}
