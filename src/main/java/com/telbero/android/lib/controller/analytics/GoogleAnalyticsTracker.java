/*
 * Forwards the app's tracking calls to Google Analytics through one Tracker that the constructor
 * builds from the application context. The constructor applies the sample rate, IP anonymization
 * and custom dimensions and metrics, then sends an empty event. Each track method builds an event,
 * social, screen-view or timing hit, sends it through the shared tracker and writes a verbose
 * remote log line. Values stored with tracker.set (screen name, currency, user id) stay on the
 * tracker and are carried by every later hit until overwritten. The inherited forced flag, set
 * from sampleHits, makes order tracking report net amounts instead of gross ones.
 */
package com.telbero.android.lib.controller.analytics;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;
import com.telbero.android.app.SGAbstractApplication;
import com.telbero.android.lib.controller.logging.LocalLogger;
import com.telbero.android.lib.controller.tracking.TrackerFilter;
import com.telbero.android.lib.controller.tracking.event.ProductItem;
import com.telbero.android.lib.controller.tracking.tracker.AnalyticsTracker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class GoogleAnalyticsTracker extends AnalyticsTracker {

    /**
     * Holds the simple class name, which tags every log line this tracker writes.
     */
    private                           String logTag = getClass()
            .getSimpleName();
    /**
     * Shared by every method and assigned only in the constructor, so all calls go through one
     * Google Analytics tracker for the given property id.
     */
    private Tracker                   tracker;

    /**
     * @param trackerName the name of the tracker.
     * @param propertyId  the property id.
     * @param sampling    sampling rate.
     * @param anonymizeIp true if needs to be anonymized, false otherwise.
     */
    public GoogleAnalyticsTracker(String trackerName,
                                  String propertyId,
                                  Boolean sampleHits,
                                  Double sampling,
                                  Boolean anonymizeIp,
                                  List<Map<String, Object>> dimensions,
                                  List<Map<String, Object>> metrics,
                                  Map<String, Object> params) {

        super(trackerName, params);

        GoogleAnalytics analytics = GoogleAnalytics.getInstance(SGAbstractApplication.getContext());
        // A null sampleHits counts as false; the flag later selects net rather than gross amounts
        // in trackOrder.
        forced = sampleHits != null && sampleHits;
        tracker = analytics.newTracker(propertyId);

        if (sampling != null) {
            // The rate is set as the raw sample-rate parameter in text form, e.g. 50.0 becomes
            // "50.0"; a null sampling leaves the library default.
            tracker.set("&sf", Double.toString(sampling));
        }

        if (anonymizeIp != null) {
            tracker.setAnonymizeIp(anonymizeIp);
        }

        // Custom values go out in their own hit before the empty event below.
        setCustomValues(dimensions, metrics);
        // This hit has no category, action or label set.
        tracker.send(new HitBuilders.EventBuilder().build());
        LocalLogger.debugRemote(logTag, "Tracker added with trackerName: " + trackerName + " and propertyId: " + propertyId, true);

    }

    @Override
    public final void setCustomValues(List<Map<String, Object>> dimensions, List<Map<String, Object>> metrics) {

        HitBuilders.EventBuilder hitBuilder = new HitBuilders.EventBuilder();
        boolean                  hasCustomValues = false;

        if (dimensions != null) {

            for (Map<String, Object> dimension : dimensions) {

                // Each map must hold "index" as a Double, e.g. 3.0 gives slot 3; an Integer there
                // throws ClassCastException, and a missing key throws NullPointerException on
                // unboxing.
                int       index = ((Double) dimension.get("index")).intValue();
                String    value = (String) dimension.get("value");

                hitBuilder.setCustomDimension(index, value);

            }
            // Set for any non-null list, so an empty list still causes one hit with no custom
            // dimensions to be sent.
            hasCustomValues = true;
        }

        if (metrics != null) {

            for (Map<String, Object> metric : metrics) {

                int       index = ((Double) metric.get("index")).intValue();
                // Metric values must also be Doubles and lose precision when narrowed to float.
                float     value = ((Double) metric.get("value")).floatValue();

                hitBuilder.setCustomMetric(index, value);

            }
            hasCustomValues = true;
        }

        if (hasCustomValues) {
            // The dimensions and metrics ride on this single hit only; they are not stored on the
            // tracker for later hits.
            tracker.send(hitBuilder.build());
        }

    }

    @Override
    public final void flush() {
        //not implemented for google analytics
    }

    @Override
    public final void trackAddedPaymentInfo(Boolean forced, String orderId, Map<String, Object> attributes) {

        HitBuilders.EventBuilder hitBuilder = new HitBuilders.EventBuilder();

        hitBuilder.setCategory("payment_info");
        hitBuilder.setAction("added");

        // Without an order id the hit has no label, while the log line still prints "null".
        if (orderId != null) {
            hitBuilder.setLabel(orderId);
        }

        tracker.send(hitBuilder.build());
        // A value of -1 marks that there is no timing value to log.
        logTrackedEvent("payment_info", "added", orderId, -1);

    }

    @Override
    public final void trackCart(List<ProductItem> productItems,
                                   Map<String, Object> attributes) {

        HitBuilders.EventBuilder hitBuilder = new HitBuilders.EventBuilder();

        hitBuilder.setCategory("cart");

        // One builder is reused: each item overwrites action and label and is sent as its own hit,
        // so two items give two hits, e.g. action "book_added" with label "42". A null list throws
        // NullPointerException.
        for (ProductItem productItem : productItems) {

            hitBuilder.setAction(productItem.type + "_added");
            hitBuilder.setLabel(productItem.id);

            tracker.send(hitBuilder.build());
            logTrackedEvent("cart", productItem.type + "_added", productItem.id, -1);

        }
    }

    @Override
    public final void trackAddToWishlist(List<ProductItem> productItems,
                                       Map<String, Object> attributes) {

        HitBuilders.EventBuilder hitBuilder = new HitBuilders.EventBuilder();

        hitBuilder.setCategory("wish_list");

        // Same pattern as the cart: one hit per item under the wish_list category.
        for (ProductItem productItem : productItems) {

            hitBuilder.setAction(productItem.type + "_added");
            hitBuilder.setLabel(productItem.id);

            tracker.send(hitBuilder.build());
            logTrackedEvent("wish_list", productItem.type + "_added", productItem.id, -1);

        }

    }

    @Override
    public final void trackCompletedRegistration(String referrer, Map<String, Object> attributes) {

        HitBuilders.EventBuilder hitBuilder = new HitBuilders.EventBuilder();

        hitBuilder.setCategory("registration");
        hitBuilder.setAction("completed");
        // The referrer is passed straight through, so a null referrer sends a hit with no label.
        hitBuilder.setLabel(referrer);

        tracker.send(hitBuilder.build());
        logTrackedEvent("registration", "completed", referrer, -1);

    }

    @Override
    public final void trackEvent(String type, String category, String name, String value, Map<String, Object> attributes) {
        HitBuilders.EventBuilder hitBuilder = new HitBuilders.EventBuilder();
        hitBuilder.setCategory(category);
        hitBuilder.setAction(name);
        hitBuilder.setLabel(value);
        tracker.send(hitBuilder.build());
        logTrackedEvent(category, name, value, -1);
    }

    @Override
    public final void trackInitiatedCheckout(Double totalGross,
                                           Double totalNet,
                                           String couponCode,
                                           String currencyCode,
                                           Double revenueGross,
                                           Boolean couponUsed,
                                           String action,
                                           Map<String, Object> attributes) {

        LocalLogger.warningRemote(logTag, "initiatedCheckout event is not implemented.", true);

    }

    @Override
    public final void trackInvite(String appId, String event, String postId, String appName, Map<String, Object> attributes) {

        // A social hit: the app name becomes the network and the event becomes the target, while
        // appId and postId are not sent.
        HitBuilders.SocialBuilder hitBuilder = new HitBuilders.SocialBuilder();

        hitBuilder.setAction("invite");
        hitBuilder.setNetwork(appName);
        hitBuilder.setTarget(event);

        tracker.send(hitBuilder.build());
        logTrackedEvent("invite", appName, event, -1);

    }

    @Override
    public final void trackLike(String appId, String event, String postId, String appName, Map<String, Object> attributes) {

        HitBuilders.SocialBuilder hitBuilder = new HitBuilders.SocialBuilder();

        hitBuilder.setAction("like");
        hitBuilder.setNetwork(appName);
        hitBuilder.setTarget(event);

        tracker.send(hitBuilder.build());
        logTrackedEvent("like", appName, event, -1);
    }

    @Override
    public final void trackLogin(String referrer,
                               Map<String, Object> attributes) {

        HitBuilders.EventBuilder hitBuilder = new HitBuilders.EventBuilder();

        hitBuilder.setCategory("login");
        hitBuilder.setAction("login");
        hitBuilder.setLabel(referrer);

        tracker.send(hitBuilder.build());
        logTrackedEvent("login", "login", referrer, -1);

    }

    @Override
    public final void trackOpenedFromPushNotification(Map<String, Object> attributes) {

        HitBuilders.EventBuilder hitBuilder = new HitBuilders.EventBuilder();

        hitBuilder.setCategory("opened_from_push_notification");

        tracker.send(hitBuilder.build());
        // Only a category is set, so the hit has no action or label.
        logTrackedEvent("opened_from_push_notification", null, null, -1);

    }

    @Override
    public final void trackPageView(String pageId, String screenName, String referrer, Map<String, Object> attributes) {

        if (screenName != null) {
            // The screen name is written to the tracker, so it persists; a null name keeps
            // whatever screen name, or session type from trackSessionStart, was set last.
            tracker.set("&cd", screenName);
        }

        // The builder stays empty; the screen name comes from the tracker field set above.
        HitBuilders.ScreenViewBuilder hitBuilder = new HitBuilders.ScreenViewBuilder();

        tracker.send(hitBuilder.build());
        LocalLogger.verboseRemote(logTag, "logPageView. setScreenName to: " + screenName, true);

    }

    @Override
    public final void trackOrder(String transactionId,
                                  String shopNumber,
                                  Double totalGross,
                                  Double totalNet,
                                  Double tax,
                                  Double fees,
                                  Double discount,
                                  String currencyCode,
                                  String couponCode,
                                  List<ProductItem> items,
                                  Map<String, Object> attributes) {

        HitBuilders.EventBuilder hitBuilder = new HitBuilders.EventBuilder();

        hitBuilder.setCategory("purchase");

        ProductAction purchase = new ProductAction("purchase");
        purchase.setTransactionId(transactionId);
        purchase.setTransactionAffiliation(shopNumber);
        // With forced true the net figures are reported, e.g. gross 119.0 and net 100.0 give
        // revenue 100.0, and the shipping slot receives the discount instead of the fees.
        purchase.setTransactionRevenue(!forced ? totalGross : totalNet);
        purchase.setTransactionTax(tax);
        purchase.setTransactionShipping(!forced ? fees : discount);

        hitBuilder.setProductAction(purchase);

        List<Product> products = new ArrayList<>();

        for (ProductItem item : items) {

            Product product = new Product();

            if (item.categoryName != null) {
                product.setCategory(item.categoryName);
            }
            // Per-item prices follow the same choice: net when forced, gross otherwise.
            product.setPrice(forced ? item.priceNet : item.priceGross);
            product.setId(item.id);
            product.setName(item.name);

            if (item.quantity != null) {
                // Quantity is converted with intValue, so a fractional value loses its fraction.
                product.setQuantity(item.quantity.intValue());
            }
            if (item.brand != null) {
                product.setBrand(item.brand);
            }

            products.add(product);
        }

        // Products are attached only after the whole list is built, so each one is complete when
        // added to the hit.
        for (Product product : products) {
            hitBuilder.addProduct(product);
        }

        // The currency is stored on the tracker, so later hits keep carrying it until another
        // order changes it.
        tracker.set("&cu", currencyCode);
        tracker.send(hitBuilder.build());
        logTrackedEvent("purchase", "purchase", null, -1);

    }

    @Override
    public final void trackSearch(String query,
                                Boolean active,
                                String orderId,
                                Map<String, Object> attributes) {

        HitBuilders.EventBuilder hitBuilder = new HitBuilders.EventBuilder();

        hitBuilder.setCategory("search");

        if (orderId != null) {
            // The action is derived from the order id, e.g. "17" gives "17_searched"; without an
            // order id the hit has only a category, and active is not sent.
            hitBuilder.setAction(orderId + "_searched");
        }
        if (query != null) {
            hitBuilder.setLabel(query);
        }
        tracker.send(hitBuilder.build());
        logTrackedEvent("search", null, null, -1);

    }

    @Override
    public final void trackShare(String appId,
                               String event,
                               String postId,
                               String appName,
                               Map<String, Object> attributes) {

        HitBuilders.SocialBuilder hitBuilder = new HitBuilders.SocialBuilder();

        hitBuilder.setAction("share");
        hitBuilder.setNetwork(appName);
        hitBuilder.setTarget(event);

        tracker.send(hitBuilder.build());
        logTrackedEvent("share", appName, event, -1);

    }

    @Override
    public final void trackUserTiming(String metricName,
                                String pageId,
                                String screenName,
                                Long elapsedTimeMillis,
                                Map<String, Object> attributes) {

        HitBuilders.TimingBuilder hitBuilder = new HitBuilders.TimingBuilder();

        // Timing is written as raw parameters: the metric name as the category, the resolved page
        // name as the variable and the elapsed time as the value.
        hitBuilder.set("&utc", metricName);
        hitBuilder.set("&utv", TrackerFilter.resolvePageName(screenName, pageId));
        // elapsedTimeMillis must be non-null, or unboxing it throws NullPointerException.
        hitBuilder.set("&utt", Long.toString(elapsedTimeMillis));

        tracker.send(hitBuilder.build());
        // The page name is resolved a second time here so the log shows the same value that was
        // sent.
        logTrackedEvent(metricName, TrackerFilter.resolvePageName(screenName, pageId), null, elapsedTimeMillis);

    }

    @Override
    public final void trackCampaignUrl(String pageId) {

    }

    @Override
    public final void trackSessionStart(String sessionType) {

        HitBuilders.EventBuilder hitBuilder = new HitBuilders.EventBuilder();

        // The session-control parameter on this event makes the hit begin a new session.
        hitBuilder.set("&sc", "start");
        // The session type is stored in the tracker's screen-name field, so it overwrites any
        // screen set by trackPageView and stays on later hits.
        tracker.set("&cd", sessionType);
        tracker.send(hitBuilder.build());

        LocalLogger.verboseRemote(logTag, "setSessionStart for name: " + sessionType, true);

    }

    @Override
    public final void setUserId(String uid, Double appStartMs, String referrer) {

        // The user id is stored on the tracker and sent with every later hit; appStartMs and
        // referrer are not used.
        tracker.set("&uid", uid);
        LocalLogger.verboseRemote(logTag, "setUserId for userId: " + uid, true);

    }

    /**
     * Prints the hit as category, action, label and value lines; callers pass -1 as the value when
     * there is no elapsed time to report.
     */
    private void logTrackedEvent(String category, String name, String value, long timeElapsedMs) {

        LocalLogger.verboseRemote(logTag, "Logged Event\n" +
                "category: " + category + "\n" +
                "action: " + name + "\n" +
                "label: " + value + "\n" +
                "value: " + timeElapsedMs, true);

    }
}
