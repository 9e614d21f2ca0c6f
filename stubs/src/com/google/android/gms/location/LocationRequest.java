// Stand-in for Play Services' LocationRequest (com.google.android.gms.location): the priority, interval and expiry of
// a request for location updates. Its callers write the fields directly.
package com.google.android.gms.location;

public final class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;
    public static final int PRIORITY_LOW_POWER = 104;
    public static final int PRIORITY_NO_POWER = 105;

    public int priority = PRIORITY_BALANCED_POWER_ACCURACY;
    /** ms */
    public long interval = 3600000;
    /** ms */
    public long fastestInterval = interval / 6;
    /** whether the fastest interval was set explicitly */
    public boolean explicitFastestInterval;
    /** the elapsed realtime (ms) the request expires at */
    public long expireAt = Long.MAX_VALUE;

    private LocationRequest() {
    }

    public static LocationRequest create() {
        return new LocationRequest();
    }
}
