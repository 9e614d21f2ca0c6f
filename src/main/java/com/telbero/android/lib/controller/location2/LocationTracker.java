/*
 * Collects a device location for waiting web views, or for the server dispatcher when no view
 * waits. requestLocation records accuracy and timeout limits, then gets the location permission
 * and registers for a Google API connection. onConnected starts fused updates together with a
 * LocationTimeout. Whichever comes first, a fix accurate enough or the timer's end, triggers
 * sendLocation, which delivers the fix, stops updates and cancels the timer.
 */
package com.telbero.android.lib.controller.location2;

import android.Manifest;
import android.location.Location;
import android.os.CountDownTimer;
import android.os.SystemClock;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.telbero.android.app.ControllerRegistry;
import com.telbero.android.lib.controller.callback.WalletCallback;
import com.telbero.android.lib.controller.location.LocationCallback;
import com.telbero.android.lib.controller.logging.LocalLogger;
import com.telbero.android.lib.controller.permission.PermissionListener;
import com.telbero.android.lib.controller.permission.PermissionRequester;
import com.telbero.android.lib.view.custom.SGWebView;

import java.util.ArrayList;
import java.util.List;

public final class LocationTracker implements LocationListener, LocationCallback, PermissionListener {
    private GoogleApiClient apiClient;
    public String logTag = getClass().getSimpleName();
    private Location lastLocation = null;
    /**
     * A value of -1 means no accuracy limit. Otherwise it holds the smallest accuracy requested so
     * far, and it is never loosened between requests.
     */
    public int minAccuracy = -1;
    /**
     * Kept across requests, so a call with timeout -1 reuses the previous value.
     */
    public int timeoutMs = 10000;
    /**
     * Views waiting for the next delivery. The list is cleared after each delivery, and when it is
     * empty the result goes to the server instead.
     */
    public List<SGWebView> pendingViews = new ArrayList();
    private CountDownTimer timeoutTimer;

    public final void requestLocation(SGWebView webView, int accuracy, int timeout) {
        int timeoutMs = 10000;
        if (accuracy != -1) {
            // The limit only tightens: requests of 50 then 100 keep 50, and a later 20 lowers it
            // to 20.
            if (this.minAccuracy == -1 || accuracy < this.minAccuracy) {
                this.minAccuracy = accuracy;
            }
            LocalLogger.warning(this.logTag, "Accuracy set to: " + this.minAccuracy);
        } else {
            LocalLogger.warning(this.logTag, "Got invalid accuracy");
        }
        if (timeout != -1) {
            // The timeout is given in seconds and clamped to 1..60: 0 or a negative gives 1000 ms,
            // 90 gives 60000 ms, and 15 gives 15000 ms.
            if (timeout <= 0 || timeout > 60) {
                if (timeout <= 0) {
                    timeoutMs = 1000;
                } else if (timeout > 60) {
                    timeoutMs = 60000;
                }
                this.timeoutMs = timeoutMs;
            } else {
                this.timeoutMs = timeout * 1000;
            }
            LocalLogger.debug(this.logTag, "Timeout set to " + this.timeoutMs);
        } else {
            LocalLogger.warning(this.logTag, "Got invalid timeout. ");
        }
        if (webView != null) {
            this.pendingViews.add(webView);
        }
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // When requestPermission returns true, the connection callback is registered now;
        // otherwise registration waits for onResult to report a grant.
        if (PermissionRequester.getInstance().requestPermission(Manifest.permission.ACCESS_FINE_LOCATION, 5, this)) {
            ControllerRegistry.getCurrentActivity().controllers.googleApiController.addCallback(this);
        }
    }

    @Override // com.telbero.android.lib.controller.location.LocationCallback
    public final void onConnected(GoogleApiClient apiClient) {
        this.apiClient = apiClient;
        LocationRequest request = LocationRequest.create();
        // Priority, interval and expiration are set on the request fields directly
        int priority = LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY;
        switch (priority) {
            case LocationRequest.PRIORITY_HIGH_ACCURACY:
            case LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY:
            case LocationRequest.PRIORITY_NO_POWER:
            case LocationRequest.PRIORITY_LOW_POWER:
                request.priority = priority;
                long interval = 1000;
                if (interval < 0) {
                    throw new IllegalArgumentException(new StringBuilder(38).append("invalid interval: ").append(interval).toString());
                }
                request.interval = interval;
                if (!request.explicitFastestInterval) {
                    // Unless a fastest interval was set explicitly, it is one sixth of the
                    // interval: 1000 / 6 gives 166 ms.
                    request.fastestInterval = (long) (((double) request.interval) / 6.0d);
                }
                long duration = this.timeoutMs;
                long elapsedRealtime = SystemClock.elapsedRealtime();
                // Adding the timeout to the current uptime could overflow, so the sum is checked
                // first and expireAt saturates at Long.MAX_VALUE rather than wrapping negative.
                if (duration > Long.MAX_VALUE - elapsedRealtime) {
                    request.expireAt = Long.MAX_VALUE;
                } else {
                    request.expireAt = duration + elapsedRealtime;
                }
                if (request.expireAt < 0) {
                    request.expireAt = 0;
                }
                LocationServices.FusedLocationApi.requestLocationUpdates(this.apiClient, request, this);
                // Any earlier timer is cancelled so that only one timeout can fire sendLocation
                // for this tracker.
                if (this.timeoutTimer != null) {
                    this.timeoutTimer.cancel();
                }
                // The tick interval is one millisecond longer than the whole countdown, so
                // onFinish does the work and ticks only log.
                this.timeoutTimer = new LocationTimeout(this, this.timeoutMs, (long) (this.timeoutMs + 1)).start();
                return;
            default:
                throw new IllegalArgumentException(new StringBuilder(28).append("invalid quality: ").append(priority).toString());
        }
    }

    @Override // com.telbero.android.lib.controller.location.LocationCallback
    public final void onFailed() {
        LocalLogger.warning(this.logTag, "Cannot connect google api client for location.");
    }

    @Override // com.telbero.android.lib.controller.permission.PermissionListener
    public final void onResult(boolean isGranted) {
        if (isGranted) {
            ControllerRegistry.getCurrentActivity().controllers.googleApiController.addCallback(this);
        }
    }

    @Override // com.google.android.gms.location.LocationListener
    public final void onLocationChanged(Location location) {
        this.lastLocation = location;
        // A fix counts when no limit is set or its accuracy is strictly below minAccuracy. With a
        // limit of 30, a fix of 25 sends and a fix of 30 waits for a later fix or the timer.
        boolean accurateEnough = !(this.minAccuracy != -1 && !(this.lastLocation.getAccuracy() < ((float) this.minAccuracy)));
        if (accurateEnough) {
            sendLocation();
        }
    }

    /**
     * lastLocation is not reset between requests, so if no new fix arrives before the timer ends,
     * an earlier request's fix is sent.
     */
    final void sendLocation() {
        if (this.pendingViews.size() > 0) {
            LocalLogger.verbose(this.logTag, "Sending location as event");
            for (int i = 0; i < this.pendingViews.size(); i++) {
                SGWebView webView = this.pendingViews.get(i);
                // Each waiting view gets either the fix or a failure event with zero coordinates.
                if (this.lastLocation != null) {
                    logLocation();
                    webView.getEventCallHelper().fireSetLocation(true, this.lastLocation.getLongitude(), this.lastLocation.getLatitude(), this.lastLocation.getAccuracy());
                } else {
                    LocalLogger.verbose(this.logTag, "sendLocationAsEvent/location is null.");
                    webView.getEventCallHelper().fireSetLocation(false, 0.0, 0.0, 0.0F);
                }
            }
            // Clearing the list makes the next requestLocation start with only its own view, and
            // sends later deliveries to the server unless a view is added.
            this.pendingViews.clear();
            if (!(this.apiClient == null || !this.apiClient.isConnected())) {
                LocationServices.FusedLocationApi.removeLocationUpdates(this.apiClient, this);
            }
            this.timeoutTimer.cancel();
            return;
        }
        LocalLogger.verbose(this.logTag, "Sending location to server");
        // With no waiting views, the same result goes to the request dispatcher through
        // setLocation.
        WalletCallback appController = ControllerRegistry.requestDispatcher;
        if (this.lastLocation != null) {
            logLocation();
            appController.setLocation(true, this.lastLocation.getLongitude(), this.lastLocation.getLatitude(), this.lastLocation.getAccuracy());
        } else {
            LocalLogger.debug(this.logTag, "sendLocationToServer/location is null.");
            appController.setLocation(false, 0.0, 0.0, 0.0F);
        }
        if (!(this.apiClient == null || !this.apiClient.isConnected())) {
            LocationServices.FusedLocationApi.removeLocationUpdates(this.apiClient, this);
        }
        this.timeoutTimer.cancel();
    }

    private void logLocation() {
        if (this.lastLocation != null) {
            LocalLogger.verbose(this.logTag, "latitude: " + this.lastLocation.getLatitude());
            LocalLogger.verbose(this.logTag, "longitude: " + this.lastLocation.getLongitude());
            LocalLogger.verbose(this.logTag, "accuracy: " + this.lastLocation.getAccuracy());
        }
    }
}
