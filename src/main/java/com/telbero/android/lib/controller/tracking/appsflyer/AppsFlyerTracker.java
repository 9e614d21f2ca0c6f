/*
 * Sends app analytics to AppsFlyer. Each track method builds a fresh HashMap of af_ keys from its
 * arguments, passes it with an event name to the shared AppsFlyerLib, and writes a verbose log
 * line. The tracker is a process-wide singleton made by getInstance, and its constructor starts
 * AppsFlyer tracking, so events should only be sent after that first call. The inherited forced
 * flag is fixed at construction and picks net prices when true and gross prices otherwise, for
 * orders, checkout, cart and wishlist. Only trackEvent runs its map through TrackerFilter with the
 * caller's mapping.
 */
package com.telbero.android.lib.controller.tracking.appsflyer;

import com.appsflyer.AppsFlyerLib;
import com.telbero.android.app.SGAbstractApplication;
import com.telbero.android.lib.controller.logging.LocalLogger;
import com.telbero.android.lib.controller.tracking.TrackerFilter;
import com.telbero.android.lib.controller.tracking.event.ProductItem;
import com.telbero.android.lib.controller.tracking.tracker.AnalyticsTracker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Tracker implementation of App's Flyer.
 *
 */
public class AppsFlyerTracker extends AnalyticsTracker {
	/**
	 * Member instance
	 */
	private static volatile AppsFlyerTracker instance;

	/**
	 * Log tag for this class
	 */
	private String logTag = this.getClass().getSimpleName();

	/**
	 * The AppsFlyer library instance
	 */
	private AppsFlyerLib appsFlyer;

	/**
	 * developer key of the running app
	 */
	private String devKey;

	/**
	 * Factory method implementing singleton
	 *
	 * @param identifier of the tracker
	 * @param devKey developer key of running app provided by App's Flyer
	 * @param forced flag for usage of gross price (false) or net price (true)
	 * @param mapping a mapping configuration for this tracker
	 * @return the tracker, or null if a tracker was initialized already
	 */
	public static AppsFlyerTracker getInstance(String identifier, String devKey, Boolean forced, Map<String, Object> mapping) {
		// Double-checked locking keeps later calls cheap with the unsynchronized check. The second
		// check inside the lock stops two racing first callers from each building a tracker. The
		// volatile field makes the finished instance visible to other threads.
		if (AppsFlyerTracker.instance == null) {

			synchronized (AppsFlyerTracker.class) {
				if (AppsFlyerTracker.instance == null) {
					AppsFlyerTracker.instance = new AppsFlyerTracker(identifier, devKey, forced, mapping);
				}
			}
			// Threads that passed the outer check together all get the same instance here. Only a
			// call that finds the instance already set takes the null branch.
			return AppsFlyerTracker.instance;

		} else {
			// A later call, even with a different identifier or devKey, does not replace or
			// reconfigure the tracker; it only logs a remote warning.
			LocalLogger.warningRemote("SGTrackingServiceAppsFlyer", "Tracker is initialized already. No new tracker will be initialized for identifier -> " + identifier, true);

			// Callers must handle null here and keep the reference they got from the first call.
			return null;
		}
	}

	/**
	 * Private constructor. Use getInstance() to get a new instance.
	 *
	 * @param identifier of the tracker
	 * @param devKey developer key of running app provided by App's Flyer
	 * @param forced flag for usage of gross price (false) or net price (true)
	 * @param mapping a mapping configuration for this tracker
	 */
	private AppsFlyerTracker(String identifier, String devKey, Boolean forced, Map<String, Object> mapping) {
		super(identifier, mapping);

		// A null flag falls back to false, so gross prices are used unless net is explicitly
		// requested.
		this.forced = forced != null ? forced : false;
		this.devKey = devKey;

		// AppsFlyerLib hands out a shared library object. Tracking is started here with the
		// application and devKey, so the constructor must have run before any track method sends
		// events.
		appsFlyer = AppsFlyerLib.getInstance();
		// start tracking
		appsFlyer.startTracking(SGAbstractApplication.getApplication(), devKey);
	}

	/**
	 * Track a share
	 */
	@Override
	public final void trackShare(String type, String id, String label, String network, Map<String, Object> mapping) {
		// Share, invite and like fill the same three keys: the content type, the id and label
		// joined by TrackerFilter.combine as the description, and the network. Only the event name
		// differs between them.
		Map<String, Object> eventValue = new HashMap<>();
		eventValue.put("af_content_type", type);
		eventValue.put("af_description", TrackerFilter.combine(id, label));
		eventValue.put(AppsFlyerConstants.networkKey, network);

		appsFlyer.trackEvent(SGAbstractApplication.getContext(), "af_share", eventValue);

		LocalLogger.verboseRemote(this.logTag, "af_share type: " + type + " id: " + id, true);
	}

	/**
	 * Left empty, so custom values set through the base type have no effect on AppsFlyer events.
	 */
	@Override
	public final void setCustomValues(List<Map<String, Object>> products, List<Map<String, Object>> mapping) {
	}

	/**
	 * Track a user timing
	 */
	@Override
	public final void trackUserTiming(String category, String action, String label, Long interval, Map<String, Object> mapping) {
		Map<String, Object> eventValue = new HashMap<>();
		// category and action are combined first, and that result is then combined with label,
		// giving one timing id built from all three.
		eventValue.put(AppsFlyerConstants.timingEventIdKey, TrackerFilter.combine(TrackerFilter.combine(category, action), label));
		// interval is stored as given, so a null interval is sent as a null value rather than
		// failing.
		eventValue.put(AppsFlyerConstants.intervalKey, interval);

		appsFlyer.trackEvent(SGAbstractApplication.getContext(), AppsFlyerConstants.userTimingEvent, eventValue);

		LocalLogger.verboseRemote(this.logTag, AppsFlyerConstants.userTimingEvent + " category-action: " + category + "-" + action + " interval: " + interval, true);

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void trackOrder(String orderId, String orderNumber, Double priceGross, Double priceNet, Double taxAmount, Double shippingCost, Double discountAmount, String currency,
			String couponCode, List<ProductItem> items, Map<String, Object> mapping) {

		Map<String, Object> eventValue = new HashMap<>();
		eventValue.put("af_content_id", orderId);
		eventValue.put("af_currency", currency);
		// The coupon code is stored under the content type key, and only when present, so orders
		// without a coupon omit that key.
		if (couponCode != null) {
			eventValue.put("af_content_type", couponCode);
		}
		// items must not be null, since its size is read unconditionally. af_quantity counts list
		// entries, not the quantity inside each item.
		eventValue.put("af_quantity", items.size());
		/* net price if forced, gross price otherwise */
		double priceTotal = !this.forced ? priceGross : priceNet;
		// The price is picked before unboxing, so only the picked one must be non-null. Example:
		// forced false, priceGross 119.0 and priceNet null give af_revenue 119.0, while a null
		// priceGross would throw.
		eventValue.put("af_revenue", priceTotal);

		appsFlyer.trackEvent(SGAbstractApplication.getContext(), "af_purchase", eventValue);

		LocalLogger.verboseRemote(this.logTag, "logPurchase value: " + priceTotal + " type: " + couponCode, true);
	}

	/**
	 * Track when content was viewed
	 */
	@Override
	public final void trackPageView(String userFlowCategory, String pageName, String eventName, Map<String, Object> mapping) {
		Map<String, Object> eventValue = new HashMap<>();
		eventValue.put("af_content_type", userFlowCategory);
		// pageName and eventName are combined into one content id, and the log line below
		// recomputes the same combination.
		eventValue.put("af_content_id", TrackerFilter.combine(pageName, eventName));

		appsFlyer.trackEvent(SGAbstractApplication.getContext(), "af_content_view", eventValue);

		LocalLogger.verboseRemote(this.logTag, "af_content_view contentType: " + userFlowCategory + " contentId: " + TrackerFilter.combine(pageName, eventName), true);
	}

	/**
	 * Log a simple Event with mapping appended
	 */
	@Override
	public final void trackEvent(String action, String category, String label, String id, Map<String, Object> mapping) {
		Map<String, Object> eventValue = new HashMap<>();
		eventValue.put("af_content_type", TrackerFilter.combine(category, label));
		eventValue.put("af_content_id", id);

		// Unlike the fixed-name methods, the caller's action becomes the AppsFlyer event name. The
		// map is passed through TrackerFilter.filterMap with the mapping before sending. Logging
		// here uses the local verbose call, not the remote one.
		appsFlyer.trackEvent(SGAbstractApplication.getContext(), action, TrackerFilter.filterMap(eventValue, mapping));

		LocalLogger.verbose(this.logTag, "Log custom event. eventName: " + action);
	}

	@Override
	public final void setUserId(String userId, Double age, String gender) {
	}

	/**
	 * Track an invite
	 */
	@Override
	public final void trackInvite(String type, String id, String label, String network, Map<String, Object> mapping) {
		Map<String, Object> eventValue = new HashMap<>();
		eventValue.put("af_content_type", type);
		eventValue.put("af_description", TrackerFilter.combine(id, label));
		eventValue.put(AppsFlyerConstants.networkKey, network);

		appsFlyer.trackEvent(SGAbstractApplication.getContext(), "af_invite", eventValue);

		LocalLogger.verboseRemote(this.logTag, "af_invite type: " + type + " id: " + id, true);
	}

	@Override
	public final void trackSessionStart(String passContent) {
	}

	/**
	 * Track a campaign url
	 */
	@Override
	public final void trackCampaignUrl(String url) {
		Map<String, Object> eventValue = new HashMap<>();
		eventValue.put(AppsFlyerConstants.urlKey, url);

		// A null url is still sent, as a null af_url value.
		appsFlyer.trackEvent(SGAbstractApplication.getContext(), AppsFlyerConstants.campaignEvent, eventValue);

		LocalLogger.verboseRemote(this.logTag, AppsFlyerConstants.campaignEvent + " url: " + url, true);
	}

	/**
	 * Track when payment information was provided
	 */
	@Override
	public final void trackAddedPaymentInfo(Boolean flag, String paymentType, Map<String, Object> mapping) {
		Map<String, Object> eventValue = new HashMap<>();
		// A null flag is put into the map as a null af_success value instead of being left out,
		// unlike trackSearch and trackInitiatedCheckout.
		eventValue.put("af_success", flag);
		appsFlyer.trackEvent(SGAbstractApplication.getContext(), "af_add_payment_info", eventValue);

		LocalLogger.verboseRemote(this.logTag, "af_add_payment_info success: " + flag, true);
	}

	/**
	 * Track when checkout was initiated
	 */
	@Override
	public final void trackInitiatedCheckout(Double priceNet, Double priceGross, String coupon, String product, Double vouchers, Boolean flag, String currency, Map<String, Object> mapping) {
		Map<String, Object> eventValue = new HashMap<>();

		/* net price if forced, gross price otherwise */
		double priceTotal = !this.forced ? priceGross : priceNet;
		// Same price rule as trackOrder: with forced false, priceGross is unboxed and must be
		// non-null, while priceNet may be null.
		eventValue.put("af_price", priceTotal);
		// Each optional value below is added only when non-null, so a missing argument leaves its
		// key out instead of sending null.
		if (coupon != null) {
			eventValue.put("af_content_type", coupon);
		}
		if (product != null) {
			eventValue.put("af_content_id", product);
		}
		if (vouchers != null) {
			// The voucher count is truncated to an int, so 2.9 becomes 2.
			eventValue.put("af_quantity", vouchers.intValue());
		}
		if (flag != null) {
			eventValue.put("af_payment_info_available", flag);
		}
		if (currency != null) {
			eventValue.put("af_currency", currency);
		}

		appsFlyer.trackEvent(SGAbstractApplication.getContext(), "af_initiated_checkout", eventValue);

		LocalLogger.verboseRemote(this.logTag, "af_initiated_checkout contentType: " + coupon + " contentId: " + product, true);

	}

	/**
	 * Track when login event was performed
	 */
	@Override
	public final void trackLogin(String loginType, Map<String, Object> mapping) {
		Map<String, Object> eventValue = new HashMap<>();
		eventValue.put("af_content_type", loginType);
		appsFlyer.trackEvent(SGAbstractApplication.getContext(), "af_login", eventValue);

		LocalLogger.verboseRemote(this.logTag, "af_login", true);

	}

	/**
	 * Track when search was performed
	 */
	@Override
	public final void trackSearch(String event, Boolean flag, String category, Map<String, Object> mapping) {
		Map<String, Object> eventValue = new HashMap<>();
		// Same optional-key rule as checkout. With all three arguments null, an af_search event
		// with an empty map is still sent.
		if (event != null) {
			eventValue.put("af_search_string", event);
		}
		if (flag != null) {
			eventValue.put("af_success", flag);
		}
		if (category != null) {
			eventValue.put("af_content_type", category);
		}

		appsFlyer.trackEvent(SGAbstractApplication.getContext(), "af_search", eventValue);

		LocalLogger.verboseRemote(this.logTag, "af_search contentType: " + category + " query: " + event, true);
	}

	/**
	 * Track when products are added to the shopping cart
	 */
	@Override
	public final void trackCart(List<ProductItem> cart, Map<String, Object> mapping) {
		double priceTotal;
		// One af_add_to_cart event is sent per list entry, whatever its quantity. An empty cart
		// sends nothing, and cart must not be null.
		for (ProductItem item : cart) {
			/* net price if forced, gross price otherwise */
			priceTotal = this.forced ? item.priceNet : item.priceGross;

			Map<String, Object> eventValue = new HashMap<>();
			// af_price is the item's own price field as picked by forced and is not multiplied by
			// quantity. An item at 5.0 with quantity 3 reports af_price 5.0 and af_quantity 3.
			eventValue.put("af_price", priceTotal);
			eventValue.put("af_currency", item.currency);
			eventValue.put("af_content_type", item.type);
			eventValue.put("af_content_id", TrackerFilter.combine(item.id, item.name));
			if (item.quantity != null) {
				eventValue.put("af_quantity", item.quantity);
			}
			appsFlyer.trackEvent(SGAbstractApplication.getContext(), "af_add_to_cart", eventValue);

			LocalLogger.verboseRemote(this.logTag, "af_add_to_cart price: " + priceTotal + " contentType: " + item.type
					+ " contentId: " + TrackerFilter.combine(item.id, item.name), true);
		}
	}

	/**
	 * Track when products are added to the wish list
	 */
	@Override
	public final void trackAddToWishlist(List<ProductItem> products, Map<String, Object> mapping) {
		double priceTotal;
		// Same per-entry loop as trackCart, but no quantity key is sent.
		for (ProductItem product : products) {
			/* net price if forced, gross price otherwise */
			priceTotal = this.forced ? product.priceNet : product.priceGross;

			Map<String, Object> eventValue = new HashMap<>();
			eventValue.put("af_price", priceTotal);
			eventValue.put("af_currency", product.currency);
			eventValue.put("af_content_type", product.type);
			eventValue.put("af_content_id", TrackerFilter.combine(product.id, product.name));

			appsFlyer.trackEvent(SGAbstractApplication.getContext(), "af_add_to_wishlist", eventValue);

			LocalLogger.verboseRemote(this.logTag, "af_add_to_wishlist price: " + priceTotal + " contentType: " + product.type + " contentId: "
					+ TrackerFilter.combine(product.id, product.name), true);
		}
	}

	/**
	 * Track when registration was performed
	 */
	@Override
	public final void trackCompletedRegistration(String registrationMethod, Map<String, Object> mapping) {
		Map<String, Object> eventValue = new HashMap<>();
		eventValue.put("af_registration_method", registrationMethod);
		appsFlyer.trackEvent(SGAbstractApplication.getContext(), "af_complete_registration", eventValue);

		LocalLogger.verboseRemote(this.logTag, "af_complete_registration registrationMethod: " + registrationMethod, true);
	}

	@Override
	/**
	 * Track when the app was opened from a push notification
	 */
	public final void trackOpenedFromPushNotification(Map<String, Object> mapping) {
		Map<String, Object> eventValue = new HashMap<>();
		// The event is sent with an empty map, so it carries no parameters.
		appsFlyer.trackEvent(SGAbstractApplication.getContext(), "af_opened_from_push_notification", eventValue);
		LocalLogger.verboseRemote(this.logTag, "af_opened_from_push_notification", true);
	}

	@Override
	/**
	 * Track a like
	 */
	public final void trackLike(String type, String id, String label, String network, Map<String, Object> mapping) {

		Map<String, Object> eventValue = new HashMap<>();
		eventValue.put("af_content_type", type);
		eventValue.put("af_description", TrackerFilter.combine(id, label));
		eventValue.put(AppsFlyerConstants.networkKey, network);

		appsFlyer.trackEvent(SGAbstractApplication.getContext(), AppsFlyerConstants.likeEvent, eventValue);

		LocalLogger.verboseRemote(this.logTag, AppsFlyerConstants.likeEvent + " type: " + type + " id: " + id, true);
	}

	/**
	 * Left empty; each track method hands its event to the library directly, and this class
	 * buffers nothing.
	 */
	@Override
	public final void flush() {
	}

}
