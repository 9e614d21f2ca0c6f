/*
 * Abstract analytics back end. A subclass implements one method per tracked event, and this class
 * holds per-event enable flags that start true and can be overridden from a settings map. The
 * constructor stores screenName and then applies the settings; applySettings can be called again
 * later to change the flags. Most tracking methods also take a params map, and the cart, order and
 * wishlist methods take ProductItem lists.
 */
package com.telbero.android.lib.controller.tracking.tracker;

import com.telbero.android.lib.controller.tracking.event.ProductItem;

import java.util.List;
import java.util.Map;

public abstract class AnalyticsTracker {
    /**
     * One flag per event family, each initialised to true and reassigned by every applySettings
     * call with a non-null map.
     */
    public boolean pageView = true;
    public boolean customEvent = true;
    public boolean timedEvent = true;
    public boolean addToCart = true;
    public boolean initiateCheckout = true;
    public boolean purchase = true;
    public boolean share = true;
    public boolean like = true;
    public boolean invite = true;
    public boolean search = true;
    public boolean campaign = true;
    public boolean addToWishlist = true;
    public boolean addedPaymentInfo = true;
    public boolean completedRegistration = true;
    public boolean login = true;
    public boolean openedFromPushNotification = true;
    /**
     * Starts false and is neither read nor assigned by applySettings, so settings maps cannot
     * change it.
     */
    public boolean forced = false;
    public String screenName;

    /**
     * Field initializers run before this body, so every flag is already true when applySettings
     * runs, and a null settings map leaves those defaults in place.
     */
    public AnalyticsTracker(String screenName, Map<String, Object> settings) {
        this.screenName = screenName;
        applySettings(settings);
    }

    // Each event type stays enabled unless the settings explicitly set it
    public final void applySettings(Map<String, Object> settings) {
        // A null map changes nothing. A non-null map reassigns every flag, so a flag switched off
        // earlier turns back on when its key is absent: calling with {"purchase": false} and then
        // with {} re-enables purchase.
        if (settings != null) {
            // Each value is cast from Object to boolean. A non-Boolean value, such as the String
            // "false", throws ClassCastException partway through, leaving the flags already
            // assigned in this call changed and the later ones untouched.
            pageView = settings.get("pageView") == null ? true : (boolean) settings.get("pageView");
            customEvent = settings.get("customEvent") == null ? true : (boolean) settings.get("customEvent");
            timedEvent = settings.get("timedEvent") == null ? true : (boolean) settings.get("timedEvent");
            addToCart = settings.get("addToCart") == null ? true : (boolean) settings.get("addToCart");
            initiateCheckout = settings.get("initiateCheckout") == null ? true : (boolean) settings.get("initiateCheckout");
            purchase = settings.get("purchase") == null ? true : (boolean) settings.get("purchase");
            share = settings.get("share") == null ? true : (boolean) settings.get("share");
            like = settings.get("like") == null ? true : (boolean) settings.get("like");
            invite = settings.get("invite") == null ? true : (boolean) settings.get("invite");
            search = settings.get("search") == null ? true : (boolean) settings.get("search");
            campaign = settings.get("campaign") == null ? true : (boolean) settings.get("campaign");
            addToWishlist = settings.get("addToWishlist") == null ? true : (boolean) settings.get("addToWishlist");
            addedPaymentInfo = settings.get("addedPaymentInfo") == null ? true : (boolean) settings.get("addedPaymentInfo");
            completedRegistration = settings.get("completedRegistration") == null ? true : (boolean) settings.get("completedRegistration");
            login = settings.get("login") == null ? true : (boolean) settings.get("login");
            openedFromPushNotification = settings.get("openedFromPushNotification") == null ? true : (boolean) settings.get("openedFromPushNotification");
        }
    }

    public abstract void trackCampaignUrl(String url);

    public abstract void trackPageView(String type, String id, String name, Map<String, Object> params);

    public abstract void trackCompletedRegistration(String registrationMethod, Map<String, Object> params);

    public abstract void trackCart(List<ProductItem> items, Map<String, Object> params);

    /**
     * Revenue and shipping each come as separate gross and net values, alongside tax, currency,
     * order type and the product items.
     */
    public abstract void trackOrder(String orderId, String affiliation, Double revenueGross, Double revenueNet, Double tax, Double shippingGross, Double shippingNet, String currency, String type, List<ProductItem> items, Map<String, Object> params);

    /**
     * Order value is given both net and gross, and the item count is a Double rather than an
     * integer type.
     */
    public abstract void trackInitiatedCheckout(Double valueNet, Double valueGross, String type, String id, Double numItems, Boolean paymentInfoAvailable, String currency, Map<String, Object> params);

    public abstract void trackLike(String type, String id, String name, String network, Map<String, Object> params);

    public abstract void trackSearch(String query, Boolean success, String type, Map<String, Object> params);

    public abstract void trackAddedPaymentInfo(Boolean success, String paymentType, Map<String, Object> params);

    public abstract void trackShare(String type, String id, String name, String network, Map<String, Object> params);

    public abstract void trackEvent(String name, String category, String action, String label, Map<String, Object> params);

    public abstract void trackLogin(String loginType, Map<String, Object> params);

    /**
     * Takes the same kinds of dimension and metric lists that ListsAction carries.
     */
    public abstract void setCustomValues(List<Map<String, Object>> customDimensions, List<Map<String, Object>> customMetrics);

    public abstract void trackAddToWishlist(List<ProductItem> items, Map<String, Object> params);

    /**
     * The timing value is a boxed Long, so it may be null.
     */
    public abstract void trackUserTiming(String category, String action, String label, Long value, Map<String, Object> params);

    public abstract void trackSessionStart(String name);

    public abstract void trackOpenedFromPushNotification(Map<String, Object> params);

    /**
     * Age is a boxed Double and gender a plain string, so either may be null.
     */
    public abstract void setUserId(String userId, Double age, String gender);

    public abstract void trackInvite(String type, String id, String name, String network, Map<String, Object> params);

    public abstract void flush();
}
