/*
 * Handles version 5.0 bridge commands, each arriving as a name plus a key-value map: one
 * page-replacement command and a family of analytics commands. Each command method has a matching
 * _spec method that returns a new closure object built with this handler. Most analytics commands
 * follow one path. They read typed values from the map, wrap them in an event object and record it
 * with the shared AnalyticsController through track. They then filter the controller's trackers by
 * the command's restrictions and call the matching tracker method on each tracker whose per-event
 * flag is set. The timing start and end commands share the controller's timingItems map, so a
 * start must come before its end for the same key.
 */
package com.telbero.android.lib.controller.cmdhandler;

import com.telbero.android.app.ControllerRegistry;
import com.telbero.android.lib.controller.tracking.AnalyticsController;
import com.telbero.android.lib.controller.tracking.AnalyticsEventType;
import com.telbero.android.lib.controller.tracking.TrackerFilter;
import com.telbero.android.lib.controller.tracking.event.BareAction;
import com.telbero.android.lib.controller.tracking.event.CartAction;
import com.telbero.android.lib.controller.tracking.event.CheckoutAction;
import com.telbero.android.lib.controller.tracking.event.CodeAction;
import com.telbero.android.lib.controller.tracking.event.ConsentAction;
import com.telbero.android.lib.controller.tracking.event.ContentAction;
import com.telbero.android.lib.controller.tracking.event.ItemAction;
import com.telbero.android.lib.controller.tracking.event.OrderAction;
import com.telbero.android.lib.controller.tracking.event.PageViewAction;
import com.telbero.android.lib.controller.tracking.event.PriceAction;
import com.telbero.android.lib.controller.tracking.event.ProductItem;
import com.telbero.android.lib.controller.tracking.event.PurchaseAction;
import com.telbero.android.lib.controller.tracking.event.ResultAction;
import com.telbero.android.lib.controller.tracking.event.ScreenAction;
import com.telbero.android.lib.controller.tracking.event.TextAction;
import com.telbero.android.lib.controller.tracking.event.TrackingTimer;
import com.telbero.android.lib.controller.tracking.event.ValueAction;
import com.telbero.android.lib.controller.tracking.tracker.AnalyticsTracker;
import com.telbero.android.lib.controller.tracking.facebook.FacebookTracker;
import com.telbero.android.lib.controller.command.names.log.CommandLogger;
import com.telbero.android.lib.controller.logging.LocalLogger;
import com.telbero.android.lib.view.custom.SGWebView;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Command handler for version 5.0, adding the analytics commands.
 */
public class SGCommandHandler_5_0 extends SGCommandHandler_4_0 {

	/**
	 * Taken from the runtime class, so an instance of a subclass logs under its own simple name
	 * rather than this class's.
	 */
	private String TAG = this.getClass().getSimpleName();

	/**
	 * Overrides the inherited spec so replacePage is served by this version's closure.
	 */
	@Override
	public Object replacePage_spec(String command) {
		// A fresh closure is created on every call and holds a reference to this handler.
		return new SGCommandHandler50Closure(this);
	}

	//	replacePage ( src targetTab title previewSrc previewParams nonUserInteractionViewChange )
	@Override
	public void replacePage(String command, Map<String, Object> data, SGWebView webView) {
		// Asks the current activity to replace the page shown in the calling WebView, using the
		// src, title, previewSrc, previewParams and nonUserInteractionViewChange values from the
		// command map. A page is replaced only when both the WebView and src are non-null. A
		// missing WebView is reported through the server logger, while a missing src produces only
		// a local warning.
		String url, title, previewSrc;
		boolean nonUserInteractionViewChange;
		JSONObject previewParams;

		url = (String) data.get("src");

		data.get("targetTab"); // not used

		title = (String) data.get("title");
		previewSrc = (String) data.get("previewSrc");
		// A missing key and an explicit false both give false, so only a true value marks the
		// change as not triggered by the user. A value of another type would fail the Boolean cast
		// with ClassCastException.
		if (data.get("nonUserInteractionViewChange") != null && (Boolean) data.get("nonUserInteractionViewChange") == true) {
			nonUserInteractionViewChange = true;
		} else {
			nonUserInteractionViewChange = false;
		}
		Object previewParamsMap = data.get("previewParams");
		// previewParams is always a JSONObject by the time it reaches the activity: a map in the
		// command is wrapped, and a missing one becomes an empty object, so null is never passed
		// on here.
		if (previewParamsMap != null) {
			previewParams = new JSONObject((Map<String, Object>) previewParamsMap);
		} else {
			previewParams = new JSONObject();
		}

		if (webView != null) {
			if (url != null) {
				// Logged before the activity call, so the command appears in the log even if the
				// replacement itself throws.
				CommandLogger.logReplacePage(url, title, previewSrc, nonUserInteractionViewChange, webView != null ? webView.getSource() : null);
				ControllerRegistry.getCurrentActivity().replacePage(webView, url, title, previewSrc, previewParams, null, nonUserInteractionViewChange);

			} else {
				LocalLogger.warning(TAG, "The command 'replacePage' is not valid.");
			}
		} else {
			ControllerRegistry.serverLogger.logError(TAG, "The command 'replacePage' can only be called from a WebView.", null, null);
		}
	}

	public Object analyticsAddFacebook_spec(String command) {
		return new SGCommandHandler50Closure2(this);
	}

	/**
	 * Registers a Facebook tracker under trackerName through the analytics controller.
	 * useNetPrices and configureEvents are passed on exactly as read, so either may be null when
	 * its key is absent. Without a trackerName nothing is added and a remote warning is logged
	 * instead.
	 */
	public void analyticsAddFacebook(String command, Map<String, Object> data, SGWebView webView) {
		String name;
		Boolean useNetPrices;
		Map<String, Object> configureEvents;

		name = (String) data.get("trackerName");
		useNetPrices = (Boolean) data.get("useNetPrices");
		configureEvents = (Map<String, Object>) data.get("configureEvents");

		if (name != null) {
			ControllerRegistry.analyticsController.addFacebookTracker(name, useNetPrices, configureEvents);
		} else {
			LocalLogger.warningRemote(TAG, "The command 'analyticsAddFacebook' is not valid.", true);
		}
	}

	public Object analyticsAddGoogle_spec(String command) {
		return new SGCommandHandler50Closure3(this);
	}

	public void analyticsAddGoogle(String command, Map<String, Object> data, SGWebView webView) {
	}

	public Object analyticsConfigureTrackerEvents_spec(String command) {
		return new SGCommandHandler50Closure4(this);
	}

	/**
	 * Applies the configureEvents map to the tracker named by trackerName. Only the name is
	 * checked, so a missing configureEvents reaches configureTracker as null.
	 */
	public void analyticsConfigureTrackerEvents(String command, Map<String, Object> data, SGWebView webView) {
		String trackerName = (String) data.get("trackerName");

		Map<String, Object> configureEvents = (Map<String, Object>) data.get("configureEvents");
		if (trackerName != null) {
			ControllerRegistry.analyticsController.configureTracker(trackerName, configureEvents);
		} else {
			LocalLogger.warningRemote(TAG, "The command 'analyticsConfigureTracker' is not valid.", true);
		}
	}

	public Object analyticsEndBuffering_spec(String command) {
		return new SGCommandHandler50Closure5(this);
	}

	/**
	 * Reads nothing from the command and clears the controller's shared buffering flag; nothing in
	 * this file sets it back to true.
	 */
	public void analyticsEndBuffering(String command, Map<String, Object> data, SGWebView webView) {
		ControllerRegistry.analyticsController.buffering = false;
	}

	//	logAddedPaymentInfo ( success name customParams, restrictions )
	public Object analyticsLogAddedPaymentInfo_spec(String command) {
		return new SGCommandHandler50Closure6(this);
	}

	/**
	 * Template for the event commands that follow. Every value is read from the map without
	 * validation, so missing keys travel on as null. The event is recorded through track before
	 * any tracker is called. restrictions both travel inside the event and decide which trackers
	 * TrackerFilter.filterTrackers returns.
	 */
	public void analyticsLogAddedPaymentInfo(String command, Map<String, Object> data, SGWebView webView) {
		Boolean success;
		String name;
		Map<String, Object> _params, restrictions;

		success = (Boolean) data.get("success");
		name = (String) data.get("name");
		_params = (Map<String, Object>) data.get("customParams");
		restrictions = (Map<String, Object>) data.get("restrictions");

		// Fetched once per command, so event recording and tracker filtering work on the same
		// controller instance.
		AnalyticsController analyticsController = ControllerRegistry.analyticsController;

		// Build tracking event
		ConsentAction event = new ConsentAction(AnalyticsEventType.TYPE_ADDED_PAYMENT_INFO, success, name, _params, restrictions);

		// Track event
		analyticsController.track(event);

		// Forward event to each matching tracker
		List<AnalyticsTracker> filteredTrackers = TrackerFilter.filterTrackers(analyticsController.trackers, restrictions);
		for (AnalyticsTracker tracker : filteredTrackers) {
			// Each tracker carries one boolean per event kind. A filtered tracker with
			// addedPaymentInfo off gets no call; only a verbose remote line naming its screenName
			// is written.
			if (tracker.addedPaymentInfo) {
				tracker.trackAddedPaymentInfo(success, name, _params);
			} else {
				LocalLogger.verboseRemote(analyticsController.tag, "tracker: " + tracker.screenName + " does not track 'addedPaymentInfo' event.", true);
			}
		}
	}

	//	logAddToCart ( items position customDimensions customMetrics customParams, restrictions )
	public Object analyticsLogAddToCart_spec(String command) {
		return new SGCommandHandler50Closure7(this);
	}

	/**
	 * Only items and customParams reach the trackers, through trackCart. position,
	 * customDimensions and customMetrics are kept only in the CheckoutAction given to track.
	 */
	public void analyticsLogAddToCart(String command, Map<String, Object> data, SGWebView webView) {
		List<Object> item;
		String step;
		List<Map<String, Object>> customDimensions, customMetrics;
		Map<String, Object> _params, restrictions;

		// items is a raw list that TrackerFilter.toProductItems converts to ProductItem objects
		// once; the same converted list is shared by the event and by every tracker call.
		item = (List<Object>) data.get("items");
		step = (String) data.get("position");
		customDimensions = (List<Map<String, Object>>) data.get("customDimensions");
		customMetrics = (List<Map<String, Object>>) data.get("customMetrics");
		_params = (Map<String, Object>) data.get("customParams");
		restrictions = (Map<String, Object>) data.get("restrictions");

		AnalyticsController analyticsController = ControllerRegistry.analyticsController;

		// Build array of ProductItem event
		List<ProductItem> itemEvents = TrackerFilter.toProductItems(item);

		// Build tracking event
		CheckoutAction event = new CheckoutAction(AnalyticsEventType.TYPE_ADD_TO_CART, itemEvents, step, customDimensions, customMetrics, _params, restrictions);

		// Track event
		analyticsController.track(event);

		// Forward event to each matching tracker
		List<AnalyticsTracker> filteredTrackers = TrackerFilter.filterTrackers(analyticsController.trackers, restrictions);
		for (AnalyticsTracker tracker : filteredTrackers) {
			if (tracker.addToCart) {
				tracker.trackCart(itemEvents, _params);
			} else {
				LocalLogger.verboseRemote(analyticsController.tag, "tracker: " + tracker.screenName + " does not track 'addToCart' event.", true);
			}
		}
	}

	//	logAddToWishlist ( items customParams, restrictions )
	public Object analyticsLogAddToWishlist_spec(String command) {
		return new SGCommandHandler50Closure8(this);
	}

	/**
	 * Same flow as add-to-cart, but the CartAction holds only items and params, and trackers are
	 * gated by their addToWishlist flag.
	 */
	public void analyticsLogAddToWishlist(String command, Map<String, Object> data, SGWebView webView) {
		List<Object> item;
		Map<String, Object> _params, restrictions;

		item = (List<Object>) data.get("items");
		_params = (Map<String, Object>) data.get("customParams");
		restrictions = (Map<String, Object>) data.get("restrictions");

		AnalyticsController analyticsController = ControllerRegistry.analyticsController;

		// Build array of ProductItem event
		List<ProductItem> itemEvents = TrackerFilter.toProductItems(item);

		// Build tracking event
		CartAction event = new CartAction(AnalyticsEventType.TYPE_ADD_TO_WISHLIST, itemEvents, _params, restrictions);

		// Track event
		analyticsController.track(event);

		// Forward event to each matching tracker
		List<AnalyticsTracker> filteredTrackers = TrackerFilter.filterTrackers(analyticsController.trackers, restrictions);
		for (AnalyticsTracker tracker : filteredTrackers) {
			if (tracker.addToWishlist) {
				tracker.trackAddToWishlist(itemEvents, _params);
			} else {
				LocalLogger.verboseRemote(analyticsController.tag, "tracker: " + tracker.screenName + " does not track 'addToWishList' event.", true);
			}
		}
	}

	//	logCompletedRegistration ( registrationMethod customParams, restrictions )
	public Object analyticsLogCompletedRegistration_spec(String command) {
		return new SGCommandHandler50Closure9(this);
	}

	/**
	 * registrationMethod is stored as the single value of a ValueAction and passed unchanged to
	 * trackCompletedRegistration on trackers with completedRegistration set.
	 */
	public void analyticsLogCompletedRegistration(String command, Map<String, Object> data, SGWebView webView) {
		String registrationMethod;
		Map<String, Object> _params, restrictions;

		registrationMethod = (String) data.get("registrationMethod");
		_params = (Map<String, Object>) data.get("customParams");
		restrictions = (Map<String, Object>) data.get("restrictions");

		AnalyticsController analyticsController = ControllerRegistry.analyticsController;

		// Build tracking event
		ValueAction event = new ValueAction(AnalyticsEventType.TYPE_COMPLETED_REGISTRATION, registrationMethod, _params, restrictions);

		// Track event
		analyticsController.track(event);

		// Forward event to each matching tracker
		List<AnalyticsTracker> filteredTrackers = TrackerFilter.filterTrackers(analyticsController.trackers, restrictions);
		for (AnalyticsTracker tracker : filteredTrackers) {
			if (tracker.completedRegistration) {
				tracker.trackCompletedRegistration(registrationMethod, _params);
			} else {
				LocalLogger.verboseRemote(analyticsController.tag, "tracker: " + tracker.screenName + " does not track 'completedRegistration' event.", true);
			}
		}
	}

	//		logEvent ( shortName category action name customParams, restrictions )
	public Object analyticsLogEvent_spec(String command) {
		return new SGCommandHandler50Closure10(this);
	}

	/**
	 * Generic custom event: shortName, category, action and name go both into a ScreenAction and
	 * to trackEvent, on trackers whose customEvent flag is set.
	 */
	public void analyticsLogEvent(String command, Map<String, Object> data, SGWebView webView) {
		String shortName, _category, _action, _name;
		Map<String, Object> _params, restrictions;

		shortName = (String) data.get("shortName");
		_category = (String) data.get("category");
		_action = (String) data.get("action");
		_name = (String) data.get("name");
		_params = (Map<String, Object>) data.get("customParams");
		restrictions = (Map<String, Object>) data.get("restrictions");

		AnalyticsController analyticsController = ControllerRegistry.analyticsController;

		// Build tracking event
		ScreenAction event = new ScreenAction(AnalyticsEventType.TYPE_LOG_EVENT, shortName, _category, _action, _name, _params, restrictions);

		// Track event
		analyticsController.track(event);

		// Forward event to each matching tracker
		List<AnalyticsTracker> filteredTrackers = TrackerFilter.filterTrackers(analyticsController.trackers, restrictions);
		for (AnalyticsTracker tracker : filteredTrackers) {
			if (tracker.customEvent) {
				tracker.trackEvent(shortName, _category, _action, _name, _params);
			} else {
				LocalLogger.verboseRemote(analyticsController.tag, "tracker: " + tracker.screenName + " does not track 'customEvent' event.", true);
			}
		}
	}

	//	logInitiatedCheckout ( valueNet valueGross type id numItems paymentInfoAvailable currency customParams, restrictions )
	public Object analyticsLogInitiatedCheckout_spec(String command) {
		return new SGCommandHandler50Closure11(this);
	}

	/**
	 * The numeric fields are read as Double, so a count such as numItems arrives as 3.0 rather
	 * than 3. A value stored as another Number type would fail the cast with ClassCastException.
	 */
	public void analyticsLogInitiatedCheckout(String command, Map<String, Object> data, SGWebView webView) {
		Double valueNet, valueGross, numItems;
		String type, id, currency;
		Boolean paymentInfoAvaiable;
		Map<String, Object> _params, restrictions;

		valueNet = (Double) data.get("valueNet");
		valueGross = (Double) data.get("valueGross");
		type = (String) data.get("type");
		id = (String) data.get("id");
		numItems = (Double) data.get("numItems");
		currency = (String) data.get("currency");
		paymentInfoAvaiable = (Boolean) data.get("paymentInfoAvailable");
		_params = (Map<String, Object>) data.get("customParams");
		restrictions = (Map<String, Object>) data.get("restrictions");

		AnalyticsController analyticsController = ControllerRegistry.analyticsController;

		// Build tracking event
		OrderAction event = new OrderAction(AnalyticsEventType.TYPE_INITIATED_CHECKOUT, valueNet, valueGross, type, id, numItems, paymentInfoAvaiable, currency, _params,
				restrictions);

		// Track event
		analyticsController.track(event);

		// Forward event to each matching tracker
		List<AnalyticsTracker> filteredTrackers = TrackerFilter.filterTrackers(analyticsController.trackers, restrictions);
		// Trackers are gated by initiateCheckout and receive every value read above, including
		// paymentInfoAvailable and currency.
		for (AnalyticsTracker tracker : filteredTrackers) {
			if (tracker.initiateCheckout) {
				tracker.trackInitiatedCheckout(valueNet, valueGross, type, id, numItems, paymentInfoAvaiable, currency, _params);
			} else {
				LocalLogger.verboseRemote(analyticsController.tag, "tracker: " + tracker.screenName + " does not track 'initiatedCheckout' event.", true);
			}
		}
	}

	//	logInvite ( type id name network customParams, restrictions )
	public Object analyticsLogInvite_spec(String command) {
		return new SGCommandHandler50Closure12(this);
	}

	/**
	 * Invite, like and share take the same type, id, name and network fields. Invite and like wrap
	 * them in a ContentAction, while share uses an ItemAction.
	 */
	public void analyticsLogInvite(String command, Map<String, Object> data, SGWebView webView) {
		String type, id, name, network;
		Map<String, Object> _params, restrictions;

		type = (String) data.get("type");
		id = (String) data.get("id");
		name = (String) data.get("name");
		network = (String) data.get("network");
		_params = (Map<String, Object>) data.get("customParams");
		restrictions = (Map<String, Object>) data.get("restrictions");

		AnalyticsController analyticsController = ControllerRegistry.analyticsController;

		// Build tracking event
		ContentAction event = new ContentAction(AnalyticsEventType.TYPE_INVITE, type, id, name, network, _params, restrictions);

		// Track event
		analyticsController.track(event);

		// Forward event to each matching tracker
		List<AnalyticsTracker> filteredTrackers = TrackerFilter.filterTrackers(analyticsController.trackers, restrictions);
		for (AnalyticsTracker tracker : filteredTrackers) {
			if (tracker.invite) {
				tracker.trackInvite(type, id, name, network, _params);
			} else {
				LocalLogger.verboseRemote(analyticsController.tag, "tracker: " + tracker.screenName + " does not track 'invite' event.", true);
			}
		}
	}

	//	logLike ( type id name network customParams, restrictions )
	public Object analyticsLogLike_spec(String command) {
		return new SGCommandHandler50Closure13(this);
	}

	/**
	 * Matches analyticsLogInvite except for the TYPE_LIKE event type, the like flag and the
	 * trackLike call.
	 */
	public void analyticsLogLike(String command, Map<String, Object> data, SGWebView webView) {
		String type, id, name, network;
		Map<String, Object> _params, restrictions;

		type = (String) data.get("type");
		id = (String) data.get("id");
		name = (String) data.get("name");
		network = (String) data.get("network");
		_params = (Map<String, Object>) data.get("customParams");
		restrictions = (Map<String, Object>) data.get("restrictions");

		AnalyticsController analyticsController = ControllerRegistry.analyticsController;

		// Build tracking event
		ContentAction event = new ContentAction(AnalyticsEventType.TYPE_LIKE, type, id, name, network, _params, restrictions);

		// Track event
		analyticsController.track(event);

		// Forward event to each matching tracker
		List<AnalyticsTracker> filteredTrackers = TrackerFilter.filterTrackers(analyticsController.trackers, restrictions);
		for (AnalyticsTracker tracker : filteredTrackers) {
			if (tracker.like) {
				tracker.trackLike(type, id, name, network, _params);
			} else {
				LocalLogger.verboseRemote(analyticsController.tag, "tracker: " + tracker.screenName + " does not track 'like' event.", true);
			}
		}
	}

	//	logPageview ( type id name customParams, restrictions )
	public Object analyticsLogPageview_spec(String command) {
		return new SGCommandHandler50Closure14(this);
	}

	/**
	 * Page views carry type, id and name, and trackers gated by pageView receive them unchanged.
	 */
	public void analyticsLogPageview(String command, Map<String, Object> data, SGWebView webView) {
		String type, id, name;
		Map<String, Object> _params, restrictions;

		type = (String) data.get("type");
		id = (String) data.get("id");
		name = (String) data.get("name");
		_params = (Map<String, Object>) data.get("customParams");
		restrictions = (Map<String, Object>) data.get("restrictions");

		AnalyticsController analyticsController = ControllerRegistry.analyticsController;

		// Build tracking event
		PageViewAction event = new PageViewAction(AnalyticsEventType.TYPE_PAGE_VIEW, type, id, name, _params, restrictions);

		// Track event
		analyticsController.track(event);

		// Forward event to each matching tracker
		List<AnalyticsTracker> filteredTrackers = TrackerFilter.filterTrackers(analyticsController.trackers, restrictions);
		for (AnalyticsTracker tracker : filteredTrackers) {
			if (tracker.pageView) {
				tracker.trackPageView(type, id, name, _params);
			} else {
				LocalLogger.verboseRemote(analyticsController.tag, "tracker: " + tracker.screenName + " does not track 'pageview' event.", true);
			}
		}
	}

	//	logPurchase ( id affiliation revenueGross revenueNet tax shippingGross shippingNet currency type success items customParams, restrictions )
	public Object analyticsLogPurchase_spec(String command) {
		return new SGCommandHandler50Closure15(this);
	}

	/**
	 * success and all order fields go into the PurchaseAction, but trackOrder receives everything
	 * except success. A purchase is therefore forwarded to a tracker whether success is true,
	 * false or missing.
	 */
	public void analyticsLogPurchase(String command, Map<String, Object> data, SGWebView webView) {
		String id, affiliation, currency, type;
		Double revenueGross, revenueNet, tax, shippingGross, shippingNet;
		Boolean success;
		List<Object> items;
		Map<String, Object> _params, restrictions;

		id = (String) data.get("id");
		affiliation = (String) data.get("affiliation");
		revenueGross = (Double) data.get("revenueGross");
		revenueNet = (Double) data.get("revenueNet");
		tax = (Double) data.get("tax");
		shippingGross = (Double) data.get("shippingGross");
		shippingNet = (Double) data.get("shippingNet");
		currency = (String) data.get("currency");
		type = (String) data.get("type");
		success = (Boolean) data.get("success");
		items = (List<Object>) data.get("items");
		_params = (Map<String, Object>) data.get("customParams");
		restrictions = (Map<String, Object>) data.get("restrictions");

		AnalyticsController analyticsController = ControllerRegistry.analyticsController;

		// Build array of ProductItem event
		List<ProductItem> itemEvents = TrackerFilter.toProductItems(items);

		// Build tracking event
		PurchaseAction event = new PurchaseAction(AnalyticsEventType.TYPE_PURCHASE, id, affiliation, revenueGross, revenueNet, tax, shippingGross, shippingNet, currency, type,
				success, itemEvents, _params, restrictions);

		// Track event
		analyticsController.track(event);

		// Forward event to each matching tracker
		List<AnalyticsTracker> filteredTrackers = TrackerFilter.filterTrackers(analyticsController.trackers, restrictions);
		for (AnalyticsTracker tracker : filteredTrackers) {
			if (tracker.purchase) {
				tracker.trackOrder(id, affiliation, revenueGross, revenueNet, tax, shippingGross, shippingNet, currency, type, itemEvents, _params);
			} else {
				LocalLogger.verboseRemote(analyticsController.tag, "tracker: " + tracker.screenName + " does not track 'purchase' event.", true);
			}
		}
	}

	//	logSearch ( query success type hits, customParams restrictions )
	public Object analyticsLogSearch_spec(String command) {
		return new SGCommandHandler50Closure16(this);
	}

	/**
	 * hits is kept only in the ResultAction. Trackers with search enabled receive query, success,
	 * type and params through trackSearch.
	 */
	public void analyticsLogSearch(String command, Map<String, Object> data, SGWebView webView) {
		String query, type;
		Boolean success;
		Double hits;
		Map<String, Object> _params, restrictions;

		query = (String) data.get("query");
		success = (Boolean) data.get("success");
		type = (String) data.get("type");
		hits = (Double) data.get("hits");
		_params = (Map<String, Object>) data.get("customParams");
		restrictions = (Map<String, Object>) data.get("restrictions");

		AnalyticsController analyticsController = ControllerRegistry.analyticsController;

		// Build tracking event
		ResultAction event = new ResultAction(AnalyticsEventType.TYPE_SEARCH, query, success, type, hits, _params, restrictions);

		// Track event
		analyticsController.track(event);

		// Forward event to each matching tracker
		List<AnalyticsTracker> filteredTrackers = TrackerFilter.filterTrackers(analyticsController.trackers, restrictions);
		for (AnalyticsTracker tracker : filteredTrackers) {
			if (tracker.search) {
				tracker.trackSearch(query, success, type, _params);
			} else {
				LocalLogger.verboseRemote(analyticsController.tag, "tracker: " + tracker.screenName + " does not track 'search' event.", true);
			}
		}
	}

	//	logShare ( type id name network customParams, restrictions )
	public Object analyticsLogShare_spec(String command) {
		return new SGCommandHandler50Closure17(this);
	}

	/**
	 * Gated by each tracker's share flag; the four content fields and params are passed straight
	 * to trackShare.
	 */
	public void analyticsLogShare(String command, Map<String, Object> data, SGWebView webView) {
		String type, id, name, network;
		Map<String, Object> _params, restrictions;

		type = (String) data.get("type");
		id = (String) data.get("id");
		name = (String) data.get("name");
		network = (String) data.get("network");
		_params = (Map<String, Object>) data.get("customParams");
		restrictions = (Map<String, Object>) data.get("restrictions");

		AnalyticsController analyticsController = ControllerRegistry.analyticsController;

		// Build tracking event
		ItemAction event = new ItemAction(AnalyticsEventType.TYPE_SHARE, type, id, name, network, _params, restrictions);

		// Track event
		analyticsController.track(event);

		// Forward event to each matching tracker
		List<AnalyticsTracker> filteredTrackers = TrackerFilter.filterTrackers(analyticsController.trackers, restrictions);
		for (AnalyticsTracker tracker : filteredTrackers) {
			if (tracker.share) {
				tracker.trackShare(type, id, name, network, _params);
			} else {
				LocalLogger.verboseRemote(analyticsController.tag, "tracker: " + tracker.screenName + " does not track 'share' event.", true);
			}
		}
	}

	//	logUserTiming ( category action name value customParams, restrictions )
	public Object analyticsLogUserTiming_spec(String command) {
		return new SGCommandHandler50Closure18(this);
	}

	/**
	 * Logs a timing whose duration the caller already measured. Only value is required; category,
	 * action and name may be null. No tracker filtering happens in this method, since
	 * trackUserTiming receives the restrictions itself.
	 */
	public void analyticsLogUserTiming(String command, Map<String, Object> data, SGWebView webView) {
		String category, action, name;
		Double value;
		Map<String, Object> customParams, restrictions;

		category = (String) data.get("category");
		action = (String) data.get("action");
		name = (String) data.get("name");
		value = (Double) data.get("value");
		customParams = (Map<String, Object>) data.get("customParams");
		restrictions = (Map<String, Object>) data.get("restrictions");

		if (value != null) {
			// longValue drops the fraction toward zero, so 2.9 becomes 2 and -1.5 becomes -1.
			ControllerRegistry.analyticsController.trackUserTiming(category, action, name, value.longValue(), customParams, restrictions);
		} else {
			LocalLogger.warningRemote(TAG, "The command 'analyticsLogUserTiming' is not valid.", true);
		}
	}

	//	logUserTimingEnd ( category name action customParams, restrictions )
	public Object analyticsLogUserTimingEnd_spec(String command) {
		return new SGCommandHandler50Closure19(this);
	}

	/**
	 * Closes a timer opened by analyticsLogUserTimingStart. category, name and action are all
	 * required because together they form the lookup key.
	 */
	public void analyticsLogUserTimingEnd(String command, Map<String, Object> data, SGWebView webView) {
		String category, action, name;
		Map<String, Object> customParams, restrictions;

		category = (String) data.get("category");
		name = (String) data.get("name");
		action = (String) data.get("action");
		customParams = (Map<String, Object>) data.get("customParams");
		restrictions = (Map<String, Object>) data.get("restrictions");

		if (category != null && name != null && action != null) {
			AnalyticsController analyticsController = ControllerRegistry.analyticsController;
			// The key order is category/name/action, the same as in the start command. For
			// example, category video, name intro and action play give video/intro/play. Changing
			// the order in only one of the two commands would make every end miss its start.
			String hash = category + "/" + name + "/" + action;
			// remove is used rather than get, so a finished timer frees its key and the same
			// triple can be started again. A second end for one start finds nothing and only logs.
			TrackingTimer timer = analyticsController.timingItems.remove(hash);
			if (timer != null) {
				timer.addParams(customParams);
				// Elapsed milliseconds since the timer's startTime are divided by 1000 in long
				// arithmetic, so the duration is whole seconds rounded down: a start at 10000 and
				// an end at 12700 give 2700 / 1000 = 2. The call uses the timer's stored category,
				// action, name and params after addParams, together with the end command's
				// restrictions.
				analyticsController.trackUserTiming(timer.category, timer.action, timer.timerName, ((System.currentTimeMillis() - timer.startTime) / 1000), timer.params,
						restrictions);
			} else {
				LocalLogger.verboseRemote(analyticsController.tag, "logUserTimingStart for '" + name + "' should be sent first.", true);
			}
		} else {
			LocalLogger.warningRemote(TAG, "The command 'analyticsLogUserTimingEnd' is not valid.", true);
		}
	}

	public Object analyticsLogUserTimingStart_spec(String command) {
		return new SGCommandHandler50Closure20(this);
	}

	/**
	 * Opens a timer keyed by category/name/action in the controller's shared timingItems map.
	 * Restrictions are not read here; those of the matching end command apply.
	 */
	public void analyticsLogUserTimingStart(String command, Map<String, Object> data, SGWebView webView) {
		String category, name, action;
		Map<String, Object> customParams;

		category = (String) data.get("category");
		name = (String) data.get("name");
		action = (String) data.get("action");
		customParams = (Map<String, Object>) data.get("customParams");

		if (category != null && name != null && action != null) {
			AnalyticsController analyticsController = ControllerRegistry.analyticsController;
			String hash = category + "/" + name + "/" + action;
			// A running timer for the same key is kept rather than replaced, so a repeated start
			// does not reset its start time; only a verbose line is logged.
			if (!analyticsController.timingItems.containsKey(hash)) {
				analyticsController.timingItems.put(hash, new TrackingTimer(category, action, name, customParams));
			} else {
				LocalLogger.verboseRemote(analyticsController.tag, "TimingItem " + name + " already exists.", true);
			}
		} else {
			LocalLogger.warningRemote(TAG, "The command 'analyticsLogUserTimingStart' is not valid.", true);
		}
	}

	//		removeTracker ( trackerName )
	public Object analyticsRemoveTracker_spec(String command) {
		return new SGCommandHandler50Closure21(this);
	}

	/**
	 * trackers is keyed by tracker name. A name with no entry leaves everything unchanged and logs
	 * nothing.
	 */
	public void analyticsRemoveTracker(String command, Map<String, Object> data, SGWebView webView) {
		AnalyticsController analyticsController = ControllerRegistry.analyticsController;
		String trackerName = (String) data.get("trackerName");

		AnalyticsTracker removed = analyticsController.trackers.remove(trackerName);
		if (removed != null) {
			LocalLogger.verboseRemote(analyticsController.tag, "Removed tracker: " + removed.screenName, true);
			// Removing a tracker of type FacebookTracker also calls the static resetInstance;
			// other tracker types get no extra step.
			if( removed instanceof FacebookTracker ){
				FacebookTracker.resetInstance();
			}
		}
	}

	//		setCampaignWithUrl ( url restrictions )
	public Object analyticsSetCampaignWithUrl_spec(String command) {
		return new SGCommandHandler50Closure22(this);
	}

	/**
	 * The campaign URL is recorded as a CodeAction with no params and forwarded through
	 * trackCampaignUrl to trackers whose campaign flag is set. A null url is passed along
	 * unchecked.
	 */
	public void analyticsSetCampaignWithUrl(String command, Map<String, Object> data, SGWebView webView) {
		String url;
		Map<String, Object> restrictions;

		url = (String) data.get("url");
		restrictions = (Map<String, Object>) data.get("restrictions");

		AnalyticsController analyticsController = ControllerRegistry.analyticsController;

		// Build tracking event
		CodeAction event = new CodeAction(AnalyticsEventType.TYPE_WITH_URL, url, null, restrictions);

		// Track event
		analyticsController.track(event);

		// Forward event to each matching tracker
		List<AnalyticsTracker> filteredTrackers = TrackerFilter.filterTrackers(analyticsController.trackers, restrictions);
		for (AnalyticsTracker tracker : filteredTrackers) {
			if (tracker.campaign) {
				tracker.trackCampaignUrl(url);
			} else {
				LocalLogger.verboseRemote(analyticsController.tag, "tracker: " + tracker.screenName + " does not track 'setCampaignWithUrl' event.", true);
			}
		}
	}

	public Object analyticsSetSessionEnd_spec(String command) {
		return new SGCommandHandler50Closure23(this);
	}


	/**
	 * Records an end-session BareAction with no params; the command's restrictions are still
	 * stored in the event.
	 */
	public void analyticsSetSessionEnd(String command, Map<String, Object> data, SGWebView webView) {
		AnalyticsController analyticsController = ControllerRegistry.analyticsController;

		// Get any restrictions on this command
		Map<String, Object> restrictions = (Map<String, Object>) data.get("restrictions");

		// Build event
		BareAction eventAction = new BareAction(AnalyticsEventType.TYPE_END_SESSION, null, restrictions);
		analyticsController.track(eventAction);

		// Filtered trackers are iterated but not notified of the session end
		List<AnalyticsTracker> filteredTrackers = TrackerFilter.filterTrackers(analyticsController.trackers, restrictions);
		for (AnalyticsTracker t : filteredTrackers) {
		}
	}

	public Object analyticsSetSessionStart_spec(String command) {
		return new SGCommandHandler50Closure24(this);
	}


	/**
	 * Unlike the log commands, session start has no per-tracker flag: every tracker that passes
	 * the restriction filter gets trackSessionStart with the name.
	 */
	public void analyticsSetSessionStart(String command, Map<String, Object> data, SGWebView webView) {
		String name;
		Map<String, Object> restrictions;

		name = (String) data.get("name");
		restrictions = (Map<String, Object>) data.get("restrictions");

		AnalyticsController analyticsController = ControllerRegistry.analyticsController;

		// Build tracking event
		TextAction event = new TextAction(AnalyticsEventType.TYPE_START_SESSION, name, null, restrictions);

		// Track event
		analyticsController.track(event);

		// Start the session on each matching tracker
		List<AnalyticsTracker> filteredTrackers = TrackerFilter.filterTrackers(analyticsController.trackers, restrictions);
		for (AnalyticsTracker tracker : filteredTrackers) {
			tracker.trackSessionStart(name);
		}
	}

	//		setUserId ( userId age gender restrictions )
	public Object analyticsSetUserId_spec(String command) {
		return new SGCommandHandler50Closure25(this);
	}

	/**
	 * Forwards without flags, like session start: userId, age and gender go into a PriceAction and
	 * to setUserId on each filtered tracker. age is read as a Double, so 34 arrives as 34.0.
	 */
	public void analyticsSetUserId(String command, Map<String, Object> data, SGWebView webView) {
		String userId, gender;
		Double age;
		Map<String, Object> restrictions;

		userId = (String) data.get("userId");
		age = (Double) data.get("age");
		gender = (String) data.get("gender");
		restrictions = (Map<String, Object>) data.get("restrictions");

		AnalyticsController analyticsController = ControllerRegistry.analyticsController;

		// Build tracking event
		PriceAction event = new PriceAction(AnalyticsEventType.TYPE_SET_USER_ID, userId, age, gender, null, restrictions);

		// Track event
		analyticsController.track(event);

		// Pass the user data to each matching tracker
		List<AnalyticsTracker> filteredTrackers = TrackerFilter.filterTrackers(analyticsController.trackers, restrictions);
		for (AnalyticsTracker tracker : filteredTrackers) {
			tracker.setUserId(userId, age, gender);
		}
	}

}
