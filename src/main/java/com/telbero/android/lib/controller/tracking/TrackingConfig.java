/*
 * Holds the buffering timeout, in seconds, that AnalyticsController reads when it is constructed.
 */
package com.telbero.android.lib.controller.tracking;

public final class TrackingConfig {

    public static long sessionTimeout = 180L;
}
