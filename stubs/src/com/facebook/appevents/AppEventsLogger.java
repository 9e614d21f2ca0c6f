/*
 * Stand-in for Facebook app events (com.facebook.appevents.AppEventsLogger), an ad service that can't be had here:
 * it keeps the events, the user id and the activations it is given, logs them with the user properties and push
 * registration id, and sends nothing.
 */
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

public class AppEventsLogger {

    public static final String TAG = AppEventsLogger.class.getCanonicalName();

    /** An event as it was logged. */
    public static final class LoggedEvent {
        public final String name;
        private final Double valueToSum;
        public final Bundle parameters;

        LoggedEvent(String name, Double valueToSum, Bundle parameters) {
            this.name = name;
            this.valueToSum = valueToSum;
            this.parameters = parameters;
        }
    }

    /** The events logged by all loggers, in order. */
    public static final List<LoggedEvent> events = new ArrayList<>();

    /** The number of times the app was activated. */
    public static int activations;

    public static String userId;

    private AppEventsLogger() {
    }

    public static synchronized void activateApp(Application application) {
        activations++;
        Log.d(TAG, "activateApp " + activations);
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, Bundle parameters) {
        keep(new LoggedEvent(eventName, null, parameters));
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        keep(new LoggedEvent(eventName, valueToSum, parameters));
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency, Bundle parameters) {
        Bundle purchase = parameters != null ? new Bundle(parameters) : new Bundle();
        purchase.putString("fb_currency", currency.getCurrencyCode());
        keep(new LoggedEvent("fb_mobile_purchase", purchaseAmount.doubleValue(), purchase));
    }

    public static synchronized void setUserID(String userID) {
        userId = userID;
        Log.d(TAG, "setUserID " + userID);
    }

    public static synchronized void updateUserProperties(Bundle properties, Object callback) {
        Log.d(TAG, "updateUserProperties " + properties);
    }

    public static synchronized void setPushNotificationsRegistrationId(String registrationId) {
        Log.d(TAG, "setPushNotificationsRegistrationId " + registrationId);
    }

    private static synchronized void keep(LoggedEvent event) {
        events.add(event);
        Log.d(TAG, "logEvent " + event.name + " " + event.valueToSum + " " + event.parameters);
    }
}
