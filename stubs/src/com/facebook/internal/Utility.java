/*
 * Stand-in for the Facebook SDK's Utility (com.facebook.internal.Utility): string helpers.
 */
package com.facebook.internal;

public final class Utility {

    private Utility() {
    }

    public static boolean isNullOrEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
