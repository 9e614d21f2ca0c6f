/*
 * Sends app analytics to Facebook through one AppEventsLogger. Each track method fills an Android
 * Bundle with fb_ keys, mostly passes it through TrackerFilter.filterBundle with the caller's
 * mapping, logs it under an event name and writes a verbose log line. The tracker is a singleton
 * built by getInstance. Its constructor initializes the Facebook SDK when needed, activates the
 * app and creates the logger, so it must run before any track call. resetInstance clears the
 * singleton so that a later getInstance builds a fresh one. The inherited forced flag picks net
 * prices when true and gross otherwise, and Booleans are sent as 1 or 0.
 */
package com.telbero.android.lib.controller.tracking.facebook;

import android.os.Bundle;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.telbero.android.app.SGAbstractApplication;
import com.telbero.android.lib.controller.logging.LocalLogger;
import com.telbero.android.lib.controller.tracking.TrackerFilter;
import com.telbero.android.lib.controller.tracking.event.ProductItem;
import com.telbero.android.lib.controller.tracking.tracker.AnalyticsTracker;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.List;
import java.util.Map;

/**
 * Tracker implementation of facebook.
 *
 */
public class FacebookTracker extends AnalyticsTracker {

	/**
	 * Member instance
	 */
	private static volatile FacebookTracker instance;

	/**
	 * The logging tag.
	 */
	private String logTag;

	/**
	 * The Facebook app events logger.
	 */
	private AppEventsLogger appEventsLogger;

	/**
	 * Factory method implementing singleton
	 *
	 * @param identifier of the tracker
	 * @param forced flag for usage of gross price (false) or net price (true)
	 * @param mapping a mapping configuration for this tracker
	 * @return the tracker, or null if a tracker was initialized already
	 */
	public static FacebookTracker getInstance(String identifier, Boolean forced, Map<String, Object> mapping) {
		// Double-checked locking on the class: the inner check under the lock stops racing first
		// callers from building two trackers, and the volatile field publishes the finished
		// instance.
		if (FacebookTracker.instance == null) {
			synchronized (FacebookTracker.class) {
				if (FacebookTracker.instance == null) {
					FacebookTracker.instance = new FacebookTracker(identifier, forced, mapping);
				}
			}

			return FacebookTracker.instance;
		} else {
			// Later calls get null and a remote warning. The existing tracker keeps its original
			// identifier, forced flag and mapping.
			LocalLogger.warningRemote("SGTrackingServiceFacebook", "Tracker is initialized already. No new tracker will be initialized for identifier -> " + identifier, true);
			return null;
		}
	}

	/**
	 * Resets the instance.
	 */
	public static void resetInstance() {
		// After this, the next getInstance runs the constructor again, which reactivates the app
		// and creates a new logger. Holders of the old reference keep using the old tracker.
		FacebookTracker.instance = null;
	}

	/**
	 * Private constructor. Use getInstance() to get a new instance.
	 * @param identifier of the tracker
	 * @param forced  flag for usage of gross price (false) or net price (true)
	 * @param mapping a mapping configuration for this tracker
	 */
	private FacebookTracker(String identifier, Boolean forced, Map<String, Object> mapping) {

		super(identifier, mapping);
		this.logTag = this.getClass().getSimpleName();
		// The SDK is initialized only when it is not already, and before activateApp and newLogger
		// below, which work on the initialized SDK. The remote warning records each time this
		// tracker had to do it.
		if (!FacebookSdk.isInitialized()) {
			FacebookSdk.sdkInitialize(SGAbstractApplication.getContext());
			LocalLogger.warningRemote(this.logTag, "Initializing FacebookSdk.", true);
		}
		// A null flag falls back to false, which means gross prices.
		this.forced = forced != null ? forced : false;
		AppEventsLogger.activateApp(SGAbstractApplication.getApplication());
		this.appEventsLogger = AppEventsLogger.newLogger(SGAbstractApplication.getContext());
		// An fb_mobile_activate_app event with no parameters is logged at construction. Each new
		// tracker, including one built after resetInstance, therefore records one activation.
		this.appEventsLogger.logEvent("fb_mobile_activate_app", null);
	}

	@Override
	/**
	 * Passes the application to the app events logger again
	 */
	public final void flush() {

		// Only repeats the activateApp call made in the constructor; it makes no call on the
		// instance logger.
		AppEventsLogger.activateApp(SGAbstractApplication.getApplication());

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void trackOrder(String orderId, String orderNumber, Double priceGross, Double priceNet, Double taxes, Double shippingCosts, Double couponValue, String currency,
			String couponCode, List<ProductItem> cart, Map<String, Object> mapping) {
		/* net price if forced, gross price otherwise */
		double priceTotal = !this.forced ? priceGross : priceNet;

		// The picked price is unboxed first, so with forced false priceGross must be non-null. new
		// BigDecimal(double) keeps the double's exact binary value, so an amount like 19.99
		// becomes a long decimal slightly off it, and that is the value logged.
		BigDecimal logmoney = new BigDecimal(priceTotal);
		// Currency.getInstance needs a valid ISO 4217 code such as EUR. A null currency throws
		// NullPointerException and an unknown code throws IllegalArgumentException, both before
		// anything is logged.
		Currency logCurrency = Currency.getInstance(currency);

		Bundle params = new Bundle();
		params.putString("fb_content_id", orderId);
		// cart must not be null. fb_num_items counts list entries, not item quantities.
		params.putInt("fb_num_items", cart.size());
		if (couponCode != null) {
			params.putString("fb_content_type", couponCode);
		}

		// logPurchase takes the amount and currency as its own arguments, so the bundle holds only
		// the order id, item count and the optional coupon.
		Bundle cleanedParams = TrackerFilter.filterBundle(params, mapping);
		this.appEventsLogger.logPurchase(logmoney, logCurrency, cleanedParams);

		LocalLogger.verboseRemote(this.logTag, "logPurchase value: " + logmoney + " type: " + couponCode, true);
	}

	/**
	 * Track when search was performed
	 */
	@Override
	public final void trackSearch(String event, Boolean flag, String category, Map<String, Object> mapping) {
		Bundle params = new Bundle();
		if (event != null) {
			params.putString("fb_search_string", event);
		}
		if (flag != null) {
			// The Boolean is sent as 1 or 0, and left out when null.
			params.putInt("fb_success", flag ? 1 : 0);
		}
		if (category != null) {
			params.putString("fb_content_type", category);
		}

		this.appEventsLogger.logEvent("fb_mobile_search", TrackerFilter.filterBundle(params, mapping));

		LocalLogger.verboseRemote(this.logTag, "fb_mobile_search contentType: " + category + " query: " + event, true);
	}

	/**
	 * Track when payment information was provided
	 */
	@Override
	public final void trackAddedPaymentInfo(Boolean flag, String paymentType, Map<String, Object> mapping) {
		Bundle params = new Bundle();
		if (flag != null) {
			params.putInt("fb_success", flag ? 1 : 0);
		}
		this.appEventsLogger.logEvent("fb_mobile_add_payment_info", TrackerFilter.filterBundle(params, mapping));

		LocalLogger.verboseRemote(this.logTag, "fb_mobile_add_payment_info success: " + flag, true);
	}

	/**
	 * Track when registration was performed
	 */
	@Override
	public final void trackCompletedRegistration(String registrationMethod, Map<String, Object> mapping) {
		Bundle params = new Bundle();
		params.putString("fb_registration_method", registrationMethod);
		this.appEventsLogger.logEvent("fb_mobile_complete_registration", TrackerFilter.filterBundle(params, mapping));

		LocalLogger.verboseRemote(this.logTag, "fb_mobile_complete_registration registrationMethod: " + registrationMethod, true);
	}

	/**
	 * Track when payment process was initiated
	 */
	@Override
	public final void trackInitiatedCheckout(Double priceNet, Double priceGross, String coupon, String product, Double vouchers, Boolean flag, String currency, Map<String, Object> mapping) {
		Bundle params = new Bundle();
		if (coupon != null) {
			params.putString("fb_content_type", coupon);
		}
		if (product != null) {
			params.putString("fb_content_id", product);
		}
		if (vouchers != null) {
			// The voucher count is truncated to an int, so 2.9 becomes 2.
			params.putInt("fb_num_items", vouchers.intValue());
		}
		if (flag != null) {
			params.putInt("fb_payment_info_available", flag ? 1 : 0);
		}
		if (currency != null) {
			params.putString("fb_currency", currency);
		}

		/* net price if forced, gross price otherwise */
		double paymentProvided = !this.forced ? priceGross : priceNet;
		// The price goes in as the event's value-to-sum argument, not as a bundle key. It is
		// picked and unboxed after the bundle is built, so with forced false a null priceGross
		// throws at this point.
		this.appEventsLogger.logEvent("fb_mobile_initiated_checkout", paymentProvided, TrackerFilter.filterBundle(params, mapping));
		LocalLogger.verboseRemote(this.logTag, "fb_mobile_initiated_checkout contentType: " + coupon + " contentId: " + product, true);
	}

	/**
	 * Track when product is added to shopping cart
	 */
	@Override
	public final void trackCart(List<ProductItem> cart, Map<String, Object> mapping) {
		Bundle params;
		// Each entry gets its own fresh Bundle. cart must not be null, and an empty cart logs
		// nothing.
		for (ProductItem item : cart) {
			params = new Bundle();
			params.putString("fb_currency", item.currency);
			params.putString("fb_content_type", item.type);
			params.putString("fb_content_id", TrackerFilter.combine(item.id, item.name));

			double addCart;
			addCart = this.forced ? item.priceNet : item.priceGross;
			// one event per unit
			if (item.quantity != null && item.quantity > 1) {
				// Each unit is logged as its own event at the single price. Quantity 3 at 5.0
				// gives three events of 5.0, which sum to 15.0. A null, 0 or 1 quantity takes the
				// else branch and logs exactly one event.
				for (int i = 0; i < item.quantity; i++) {
					this.appEventsLogger.logEvent("fb_mobile_add_to_cart", addCart, TrackerFilter.filterBundle(params, mapping));
				}
			} else {
				this.appEventsLogger.logEvent("fb_mobile_add_to_cart", addCart, TrackerFilter.filterBundle(params, mapping));
			}

			LocalLogger.verboseRemote(this.logTag, "fb_mobile_add_to_cart price: " + addCart + " contentType: " + item.type + " contentId: "
					+ TrackerFilter.combine(item.id, item.name), true);
		}
	}

	/**
	 * Track when product is added to wish list
	 */
	@Override
	public final void trackAddToWishlist(List<ProductItem> products, Map<String, Object> mapping) {
		Bundle params;
		for (ProductItem product : products) {
			params = new Bundle();
			params.putString("fb_currency", product.currency);
			params.putString("fb_content_type", product.type);
			params.putString("fb_content_id", TrackerFilter.combine(product.id, product.name));

			/* net price if forced, gross price otherwise */
			double addList = this.forced ? product.priceNet : product.priceGross;
			// One event per entry, with the picked price as the value; quantity is not used here.
			this.appEventsLogger.logEvent("fb_mobile_add_to_wishlist", addList, TrackerFilter.filterBundle(params, mapping));

			LocalLogger.verboseRemote(this.logTag, "fb_mobile_add_to_wishlist price: " + addList + " contentType: " + product.type + " contentId: "
					+ TrackerFilter.combine(product.id, product.name), true);
		}
	}

	@Override
	/**
	 * Track a like
	 */
	public final void trackLike(String type, String id, String label, String network, Map<String, Object> mapping) {

		Bundle params = new Bundle();
		params.putString("fb_content_type", type);
		// Like, share and invite fill the same three keys, with id and label combined into the
		// content id; only the event name differs.
		params.putString("fb_content_id", TrackerFilter.combine(id, label));
		params.putString("fb_network", network);
		this.appEventsLogger.logEvent("fb_mobile_like", TrackerFilter.filterBundle(params, mapping));

		LocalLogger.verboseRemote(this.logTag, "fb_mobile_like contentType: " + type + " contentId: " + TrackerFilter.combine(id, label), true);
	}

	@Override
	/**
	 * Track a share
	 */
	public final void trackShare(String type, String id, String label, String network, Map<String, Object> mapping) {
		Bundle params = new Bundle();
		params.putString("fb_content_type", type);
		params.putString("fb_content_id", TrackerFilter.combine(id, label));
		params.putString("fb_network", network);
		this.appEventsLogger.logEvent("fb_mobile_share", TrackerFilter.filterBundle(params, mapping));

		LocalLogger.verboseRemote(this.logTag, "fb_mobile_share contentType: " + type + " contentId: " + TrackerFilter.combine(id, label), true);
	}

	@Override
	/**
	 * Track when the app was opened from a push notification
	 */
	public final void trackOpenedFromPushNotification(Map<String, Object> mapping) {

		// No base bundle is built. null is handed to TrackerFilter.filterBundle, and whatever it
		// returns for this mapping is what gets logged.
		this.appEventsLogger.logEvent("fb_mobile_opened_push", TrackerFilter.filterBundle(null, mapping));
		LocalLogger.verboseRemote(this.logTag, "fb_mobile_opened_push", true);
	}

	@Override
	/**
	 * Track an invite
	 */
	public final void trackInvite(String type, String id, String label, String network, Map<String, Object> mapping) {
		Bundle params = new Bundle();
		params.putString("fb_content_type", type);
		params.putString("fb_content_id", TrackerFilter.combine(id, label));
		params.putString("fb_network", network);
		this.appEventsLogger.logEvent("fb_mobile_invite", TrackerFilter.filterBundle(params, mapping));

		LocalLogger.verboseRemote(this.logTag, "fb_mobile_invite contentType: " + type + " contentId: " + TrackerFilter.combine(id, label), true);
	}

	@Override
	public final void trackEvent(String event, String category, String label, String id, Map<String, Object> mapping) {

		Bundle params = new Bundle();
		params.putString("fb_content_type", TrackerFilter.combine(category, label));
		params.putString("fb_content_id", id);
		// The caller's event string is the Facebook event name. Only a local verbose log is
		// written, not a remote one.
		this.appEventsLogger.logEvent(event, TrackerFilter.filterBundle(params, mapping));

		LocalLogger.verbose(this.logTag, "eventName: " + event);
	}

	@Override
	/**
	 * Track when content was viewed
	 */
	public final void trackPageView(String userFlowCategory, String pageName, String eventName, Map<String, Object> mapping) {

		Bundle params = new Bundle();
		params.putString("fb_content_type", userFlowCategory);
		params.putString("fb_content_id", TrackerFilter.combine(pageName, eventName));
		this.appEventsLogger.logEvent("fb_mobile_content_view", TrackerFilter.filterBundle(params, mapping));

		LocalLogger.verboseRemote(this.logTag, "fb_mobile_content_view contentType: " + userFlowCategory + " contentId: " + TrackerFilter.combine(pageName, eventName), true);
	}

	@Override
	/**
	 * Track when login event was performed
	 */
	public final void trackLogin(String loginType, Map<String, Object> mapping) {
		Bundle params = new Bundle();
		params.putString("fb_content_type", loginType);
		this.appEventsLogger.logEvent("fb_mobile_login", TrackerFilter.filterBundle(params, mapping));

		LocalLogger.verboseRemote(this.logTag, "fb_mobile_login loginType: " + loginType, true);
	}

	@Override
	/**
	 * Sets the user id and the user properties
	 */
	public final void setUserId(String userId, Double age, String gender) {
		// The user id goes through the static AppEventsLogger method, not through the instance
		// logger.
		AppEventsLogger.setUserID(userId);
		Bundle params = new Bundle();
		if (age != null) {
			// Age is truncated to an int, so 29.8 becomes 29. A null age or gender leaves its key
			// out, and an empty bundle is still sent.
			params.putInt("fb_age", age.intValue());
		}
		if (gender != null) {
			params.putString("$gender", gender);
		}
		// The callback is null, so the result of the property update is not observed.
		AppEventsLogger.updateUserProperties(params, null);
	}

	@Override
	public final void trackUserTiming(String category, String action, String label, Long interval, Map<String, Object> mapping) {
		Bundle params = new Bundle();
		params.putString("fb_timing_event_id", TrackerFilter.combine(TrackerFilter.combine(category, action), label));
		// putLong unboxes interval, so a null interval throws here; the AppsFlyer tracker stores
		// null instead.
		params.putLong("fb_interval", interval);
		this.appEventsLogger.logEvent("fb_mobile_user_timing", TrackerFilter.filterBundle(params, mapping));
		LocalLogger.verboseRemote(this.logTag, "fb_mobile_user_timing category-action: " + category + "-" + action + " interval: " + interval, true);
	}

	@Override
	/**
	 * Track a campaign url.
	 */
	public final void trackCampaignUrl(String url) {
		Bundle params = new Bundle();
		params.putString("fb_url", url);
		// This method takes no mapping argument, so the bundle is logged without TrackerFilter
		// filtering.
		this.appEventsLogger.logEvent("fb_mobile_campaign", params);

		LocalLogger.verboseRemote(this.logTag, "fb_mobile_campaign url: " + url, true);

	}

	/**
	 * Left empty, so session starts are not sent to Facebook.
	 */
	@Override
	public final void trackSessionStart(String passContent) {

	}

	/**
	 * Left empty, so custom values have no effect on this tracker.
	 */
	@Override
	public final void setCustomValues(List<Map<String, Object>> products, List<Map<String, Object>> mapping) {

	}

}
