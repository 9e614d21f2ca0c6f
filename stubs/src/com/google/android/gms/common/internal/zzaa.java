// Stand-in for Play Services' argument checks (com.google.android.gms.common.internal.zzaa, the Preconditions class).
package com.google.android.gms.common.internal;

public final class zzaa {

    private zzaa() {
    }

    /** checkNotNull */
    public static <T> T a(T reference, Object errorMessage) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        return reference;
    }

    /** checkArgument */
    public static void b(boolean expression, Object errorMessage) {
        if (!expression) {
            throw new IllegalArgumentException(String.valueOf(errorMessage));
        }
    }
}
