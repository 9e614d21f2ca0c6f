// Stand-in for Play Services' LocationRequest (com.google.android.gms.location): the priority, interval and expiry of
// a request for location updates. Its callers write the fields directly.
package com.google.android.gms.location;

public final class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

    /** priority */
    public int b = PRIORITY_BALANCED_POWER_ACCURACY;
    /** interval (ms) */
    public long c = 3600000;
    /** fastest interval (ms) */
    public long d = c / 6;
    /** whether the fastest interval was set explicitly */
    public boolean e;
    /** the elapsed realtime (ms) the request expires at */
    public long f = Long.MAX_VALUE;

    private LocationRequest() {
    }

    public static LocationRequest create() {
        return new LocationRequest();
    }
}
