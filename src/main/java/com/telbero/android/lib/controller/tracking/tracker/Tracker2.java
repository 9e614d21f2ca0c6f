package com.telbero.android.lib.controller.tracking.tracker;

import com.telbero.android.lib.controller.tracking.event.ProductItem;

import java.util.List;
import java.util.Map;

public abstract class Tracker2 {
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
    public boolean forced = false;
    public String screenName;

    public Tracker2(String screenName, Map<String, Object> settings) {
        this.screenName = screenName;
        applySettings(settings);
    }

    // Each event type stays enabled unless the settings explicitly set it
    public final void applySettings(Map<String, Object> settings) {
        if (settings != null) {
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

    public abstract void trackPage(String name);

    public abstract void trackCustomEvent(String category, String action, String timerName, Map<String, Object> params);

    public abstract void trackWithParams(String action, Map<String, Object> params);

    public abstract void trackCart(List<ProductItem> items, Map<String, Object> params);

    public abstract void trackOrder(String orderId, String currency, Double total, Double tax, Double shipping, Double discount, Double revenue, String paymentMethod, String coupon, List<ProductItem> items, Map<String, Object> params);

    public abstract void trackPurchase(Double total, Double tax, String orderId, String currency, Double shipping, Boolean success, String coupon, Map<String, Object> params);

    public abstract void trackShare(String id, String name, String category, String variant, Map<String, Object> params);

    public abstract void trackToggle(String action, Boolean enabled, String label, Map<String, Object> params);

    public abstract void trackFlag(Boolean value, String id, Map<String, Object> params);

    public abstract void trackRegistration(String status, String category, String screen, String page, Map<String, Object> params);

    public abstract void trackEvent(String category, String action, String label, String target, Map<String, Object> params);

    public abstract void trackEventMap(String eventId, Map<String, Object> eventProperties);

    public abstract void trackLists(List<Map<String, Object>> lists, List<Map<String, Object>> items);

    public abstract void trackProductList(List<ProductItem> items, Map<String, Object> params);

    public abstract void trackQuantity(String category, String action, String label, Long value, Map<String, Object> params);

    public abstract void trackCategory(String categoryName);

    public abstract void trackGlobal(Map<String, Object> params);

    public abstract void trackAmount(String currency, Double value, String orderId);

    public abstract void trackSocial(String network, String action, String target, String text, Map<String, Object> params);

    public abstract void flush();
}
