/*
 * Extends the 5.0 command handler with analytics commands: registering an AppsFlyer tracker,
 * logging login and opened-from-push-notification events, and redefining the Facebook, Google and
 * tracker-configuration commands so their event flags include login and
 * openedFromPushNotification. Most commands come as a pair: a name_spec method returning a map
 * from parameter name to expected class, and a handler taking the command name, a params map and
 * the SGWebView. Handlers reach shared state only through the static
 * ControllerRegistry.analyticsController and its trackers list. When a checked value is missing, a
 * handler logs a remote warning and returns.
 */
package com.telbero.android.lib.controller.cmdhandler;

import com.telbero.android.app.ControllerRegistry;
import com.telbero.android.lib.controller.tracking.AnalyticsController;
import com.telbero.android.lib.controller.tracking.AnalyticsEventType;
import com.telbero.android.lib.controller.tracking.TrackerFilter;
import com.telbero.android.lib.controller.tracking.event.EmptyAction;
import com.telbero.android.lib.controller.tracking.event.LabelAction;
import com.telbero.android.lib.controller.tracking.tracker.AnalyticsTracker;
import com.telbero.android.lib.controller.tracking.appsflyer.AppsFlyerTracker;
import com.telbero.android.lib.controller.logging.LocalLogger;
import com.telbero.android.lib.view.custom.SGWebView;

import java.util.HashMap;
import java.util.Map;

public class SGCommandHandler_6_0 extends SGCommandHandler_5_0 {

    /**
     * Set per instance from the runtime class, so an instance of a subclass logs under the
     * subclass's simple name.
     */
    private String TAG = getClass().getSimpleName();

    /**
     * Keys with a leading '+' are read by the handler without the prefix and are not null-checked.
     * Here trackerName and devKey are the only unprefixed keys. configureEvents nests one Boolean
     * per event type, including the login and openedFromPushNotification flags used by the event
     * loggers below.
     */
    public Object analyticsAddAppsFlyer_spec(String name) {
        return new HashMap<String, Object>() {
            {
                put("trackerName", String.class);
                put("devKey", String.class);
                put("+useNetPrices", Boolean.class);
                put("+configureEvents", new HashMap<String, Object>() {{
                    put("+pageView", Boolean.class);
                    put("+customEvent", Boolean.class);
                    put("+timedEvent", Boolean.class);
                    put("+addToCart", Boolean.class);
                    put("+initiateCheckout", Boolean.class);
                    put("+purchase", Boolean.class);
                    put("+share", Boolean.class);
                    put("+like", Boolean.class);
                    put("+invite", Boolean.class);
                    put("+search", Boolean.class);
                    put("+campaign", Boolean.class);
                    put("+addToWishlist", Boolean.class);
                    put("+addedPaymentInfo", Boolean.class);
                    put("+completedRegistration", Boolean.class);
                    put("+login", Boolean.class);
                    put("+openedFromPushNotification", Boolean.class);
                }});
            }
        };
    }

    /**
     * Registers one AppsFlyer tracker under trackerName with the analytics controller.
     * useNetPrices and configureEvents are passed through as given, null included.
     */
    public void analyticsAddAppsFlyer(String name, Map<String, Object> params, SGWebView webView) {
        // Values are cast straight from params, so a value of another type, such as a number for
        // trackerName, throws ClassCastException here instead of being logged as invalid.
        String trackerName = (String) params.get("trackerName");
        String devKey = (String) params.get("devKey");
        Boolean useNetPrices = (Boolean) params.get("useNetPrices");
        Map<String, Object> configureEvents = (Map<String, Object>) params.get("configureEvents");
        // Only these two values are checked; if either is null, the command ends after a remote
        // warning, before the controller is touched.
        if (trackerName == null || devKey == null) {
            LocalLogger.warningRemote(TAG, "The command 'analyticsAddAppsFlyer' is not valid.", true);
            return;
        }
        AnalyticsController analyticsController = ControllerRegistry.analyticsController;
        LocalLogger.verboseRemote(analyticsController.tag, "initialize appsflyer tracker.", true);
        // A null from getInstance is treated as meaning an AppsFlyer tracker already exists. In
        // that case no tracker is added and only a warning naming trackerName is logged.
        AppsFlyerTracker tracker = AppsFlyerTracker.getInstance(trackerName, devKey, useNetPrices, configureEvents);
        if (tracker != null) {
            analyticsController.addTracker(trackerName, tracker);
        } else {
            LocalLogger.warningRemote(analyticsController.tag, "AppsFlyerTracker is initialized already. No new tracker will be initialized for identifier -> " + trackerName, true);
        }
    }

    /**
     * Same shape as the AppsFlyer spec without devKey, so trackerName is the only unprefixed key.
     */
    @Override
    public Object analyticsAddFacebook_spec(String name) {
        return new HashMap<String, Object>() {
            {
                put("trackerName", String.class);
                put("+useNetPrices", Boolean.class);
                put("+configureEvents", new HashMap<String, Object>() {{
                    put("+pageView", Boolean.class);
                    put("+customEvent", Boolean.class);
                    put("+timedEvent", Boolean.class);
                    put("+addToCart", Boolean.class);
                    put("+initiateCheckout", Boolean.class);
                    put("+purchase", Boolean.class);
                    put("+share", Boolean.class);
                    put("+like", Boolean.class);
                    put("+invite", Boolean.class);
                    put("+search", Boolean.class);
                    put("+campaign", Boolean.class);
                    put("+addToWishlist", Boolean.class);
                    put("+addedPaymentInfo", Boolean.class);
                    put("+completedRegistration", Boolean.class);
                    put("+login", Boolean.class);
                    put("+openedFromPushNotification", Boolean.class);
                }});
            }
        };
    }

    /**
     * Creation is delegated to the controller's addFacebookTracker, so this handler does no
     * duplicate check of its own. A null trackerName only logs a warning.
     */
    @Override
    public void analyticsAddFacebook(String name, Map<String, Object> params, SGWebView webView) {
        String trackerName = (String) params.get("trackerName");
        Boolean useNetPrices = (Boolean) params.get("useNetPrices");
        Map<String, Object> configureEvents = (Map<String, Object>) params.get("configureEvents");
        if (trackerName != null) {
            ControllerRegistry.analyticsController.addFacebookTracker(trackerName, useNetPrices, configureEvents);
        } else {
            LocalLogger.warningRemote(TAG, "The command 'analyticsAddFacebook' is not valid.", true);
        }
    }

    /**
     * Declares propertyId and trackerName unprefixed, plus optional sampleRate, anonymizeIp,
     * dryRun and allowIDFACollection entries and the same event flag map.
     */
    @Override
    public Object analyticsAddGoogle_spec(String name) {
        return new HashMap<String, Object>() {
            {
                put("propertyId", String.class);
                put("trackerName", String.class);
                put("+useNetPrices", Boolean.class);
                put("+sampleRate", Double.class);
                put("+anonymizeIp", Boolean.class);
                put("+dryRun", Boolean.class);
                put("+allowIDFACollection", Boolean.class);
                put("+configureEvents", new HashMap<String, Object>() {{
                    put("+pageView", Boolean.class);
                    put("+customEvent", Boolean.class);
                    put("+timedEvent", Boolean.class);
                    put("+addToCart", Boolean.class);
                    put("+initiateCheckout", Boolean.class);
                    put("+purchase", Boolean.class);
                    put("+share", Boolean.class);
                    put("+like", Boolean.class);
                    put("+invite", Boolean.class);
                    put("+search", Boolean.class);
                    put("+campaign", Boolean.class);
                    put("+addToWishlist", Boolean.class);
                    put("+addedPaymentInfo", Boolean.class);
                    put("+completedRegistration", Boolean.class);
                    put("+login", Boolean.class);
                    put("+openedFromPushNotification", Boolean.class);
                }});
            }
        };
    }

    /**
     * The body reads no parameters, so in this class the command registers no tracker and logs
     * nothing.
     */
    @Override
    public void analyticsAddGoogle(String name, Map<String, Object> params, SGWebView webView) {

    }

    /**
     * Spec for changing which events an existing tracker records. configureEvents carries the same
     * sixteen flags as the add-tracker specs.
     */
    @Override
    public Object analyticsConfigureTrackerEvents_spec(String command) {
        return new HashMap<String, Object>() {
            {
                put("trackerName", String.class);
                put("+configureEvents", new HashMap<String, Object>() {
                    {
                        put("+pageView", Boolean.class);
                        put("+customEvent", Boolean.class);
                        put("+timedEvent", Boolean.class);
                        put("+addToCart", Boolean.class);
                        put("+initiateCheckout", Boolean.class);
                        put("+purchase", Boolean.class);
                        put("+share", Boolean.class);
                        put("+like", Boolean.class);
                        put("+invite", Boolean.class);
                        put("+search", Boolean.class);
                        put("+campaign", Boolean.class);
                        put("+addToWishlist", Boolean.class);
                        put("+addedPaymentInfo", Boolean.class);
                        put("+completedRegistration", Boolean.class);
                        put("+login", Boolean.class);
                        put("+openedFromPushNotification", Boolean.class);
                    }
                });
            }
        };
    }

    /**
     * Passes trackerName and the possibly null configureEvents to the controller's
     * configureTracker. A null trackerName only logs a warning.
     */
    @Override
    public void analyticsConfigureTrackerEvents(String command, Map<String, Object> params, SGWebView webView) {
        String trackerName = (String) params.get("trackerName");
        Map<String, Object> configureEvents = (Map<String, Object>) params.get("configureEvents");
        if (trackerName != null) {
            ControllerRegistry.analyticsController.configureTracker(trackerName, configureEvents);
        } else {
            LocalLogger.warningRemote(TAG, "The command 'analyticsConfigureTracker' is not valid.", true);
        }
    }

    /**
     * Declares only type, the one value the handler checks. customParams and restrictions are
     * still read from params if present.
     */
    public Object analyticsLogLogin_spec(String name) {
        return new HashMap<String, Object>() {
            {
                put("type", String.class);
            }
        };
    }

    /**
     * Records a login in two ways: once as a LabelAction on the controller, then directly on each
     * tracker that passes the restrictions and has its login field set.
     */
    public void analyticsLogLogin(String name, Map<String, Object> params, SGWebView webView) {
        Map<String, Object> customParams = (Map<String, Object>) params.get("customParams");
        Map<String, Object> restrictions = (Map<String, Object>) params.get("restrictions");
        String type = (String) params.get("type");
        // A missing type stops the command before any tracking, so neither the controller nor any
        // tracker sees the event.
        if (type == null) {
            LocalLogger.warningRemote(TAG, "The command 'analyticsLogLogin' is not valid.", true);
            return;
        }
        AnalyticsController analyticsController = ControllerRegistry.analyticsController;
        // The controller-level record is made before the per-tracker loop, so it happens even when
        // every tracker is filtered out or has login turned off.
        analyticsController.track(new LabelAction(AnalyticsEventType.LOGIN,
                type, customParams, restrictions));
        // filterTrackers narrows the controller's trackers by the restrictions map, which the
        // other specs describe as a blacklist flag and a trackers list.
        for (AnalyticsTracker tracker : TrackerFilter.filterTrackers(analyticsController.trackers, restrictions)) {
            // Trackers whose login field is false are skipped and only noted in a verbose log.
            if (tracker.login) {
                tracker.trackLogin(type, customParams);
            } else {
                LocalLogger.verboseRemote(analyticsController.tag, "tracker: " + tracker.screenName + " does not track 'login' event.", true);
            }
        }
    }

    /**
     * An empty map, so the command declares no parameters, though the handler still reads
     * customParams and restrictions when present.
     */
    public Object analyticsLogOpenedFromPushNotification_spec(String name) {
        return new HashMap<String, Object>() {
        };
    }

    /**
     * Has no checked value, so unlike the login handler it never rejects a command. It records an
     * EmptyAction on the controller, then notifies each filtered tracker whose
     * openedFromPushNotification field is true.
     */
    public void analyticsLogOpenedFromPushNotification(String name, Map<String, Object> params, SGWebView webView) {
        Map<String, Object> customParams = (Map<String, Object>) params.get("customParams");
        Map<String, Object> restrictions = (Map<String, Object>) params.get("restrictions");
        AnalyticsController analyticsController = ControllerRegistry.analyticsController;
        analyticsController.track(new EmptyAction(AnalyticsEventType.OPENED_FROM_PUSH_NOTIFICATION,
                customParams, restrictions));
        for (AnalyticsTracker tracker : TrackerFilter.filterTrackers(analyticsController.trackers, restrictions)) {
            if (tracker.openedFromPushNotification) {
                tracker.trackOpenedFromPushNotification(customParams);
            } else {
                LocalLogger.verboseRemote(analyticsController.tag, "tracker: " + tracker.screenName + " does not track 'login' event.", true);
            }
        }
    }
}
