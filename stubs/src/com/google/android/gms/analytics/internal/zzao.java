/*
 * Stand-in for a Google Analytics helper (com.google.android.gms.analytics.internal.zzao) that writes a flag as a
 * parameter value.
 */
package com.google.android.gms.analytics.internal;

public final class zzao {

    private zzao() {
    }

    public static String a(boolean flag) {
        return flag ? "1" : "0";
    }
}
