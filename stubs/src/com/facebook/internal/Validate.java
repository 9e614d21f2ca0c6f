/*
 * Stand-in for the Facebook SDK's Validate (com.facebook.internal.Validate): argument checks.
 */
package com.facebook.internal;

public final class Validate {

    private Validate() {
    }

    public static void notNull(Object argument, String name) {
        if (argument == null) {
            throw new NullPointerException("Argument '" + name + "' must not be null");
        }
    }
}
