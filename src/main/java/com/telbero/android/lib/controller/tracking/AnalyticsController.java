/*
 * Collects analytics events and fans them out to named trackers, buffering early events so
 * trackers registered late still receive them. The constructor starts a daemon timer that runs
 * BufferTimeoutTask after TrackingConfig.sessionTimeout seconds to switch buffering off. Until
 * then, track stores each event, and addTracker replays the whole stored list into each tracker it
 * registers. The replay casts each event by its type code and honors the tracker's per-event
 * switches. Event methods such as trackUserTiming both store the event and call the currently
 * registered trackers directly, filtered by tryOuts.
 */
package com.telbero.android.lib.controller.tracking;

import com.telbero.android.lib.controller.logging.LocalLogger;
import com.telbero.android.lib.controller.tracking.event.CartAction;
import com.telbero.android.lib.controller.tracking.event.CheckoutAction;
import com.telbero.android.lib.controller.tracking.event.CodeAction;
import com.telbero.android.lib.controller.tracking.event.ConsentAction;
import com.telbero.android.lib.controller.tracking.event.ContentAction;
import com.telbero.android.lib.controller.tracking.event.EmptyAction;
import com.telbero.android.lib.controller.tracking.event.ItemAction;
import com.telbero.android.lib.controller.tracking.event.LabelAction;
import com.telbero.android.lib.controller.tracking.event.ListsAction;
import com.telbero.android.lib.controller.tracking.event.OrderAction;
import com.telbero.android.lib.controller.tracking.event.PageViewAction;
import com.telbero.android.lib.controller.tracking.event.PriceAction;
import com.telbero.android.lib.controller.tracking.event.PurchaseAction;
import com.telbero.android.lib.controller.tracking.event.QuantityAction;
import com.telbero.android.lib.controller.tracking.event.ResultAction;
import com.telbero.android.lib.controller.tracking.event.ScreenAction;
import com.telbero.android.lib.controller.tracking.event.TextAction;
import com.telbero.android.lib.controller.tracking.event.TrackingAction;
import com.telbero.android.lib.controller.tracking.event.TrackingTimer;
import com.telbero.android.lib.controller.tracking.event.ValueAction;
import com.telbero.android.lib.controller.tracking.facebook.FacebookTracker;
import com.telbero.android.lib.controller.tracking.tracker.AnalyticsTracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Timer;

public final class AnalyticsController {

	/**
	 * Set to false by BufferTimeoutTask on the timer thread. Once false, track stops storing and
	 * addTracker stops replaying.
	 */
	public      boolean                        buffering;
	public      String                         tag;
	public      Map<String, TrackingTimer>     timingItems;
	/**
	 * Keyed by tracker name, so a second addTracker with the same name replaces the earlier entry.
	 * Because it is a HashMap, trackers are visited in no fixed order.
	 */
	public      Map<String, AnalyticsTracker>          trackers;// map of all the registered trackers
	/**
	 * Appended to by track and only read by addTracker. Entries are not removed after replay, so
	 * every tracker added during the buffering window receives every event stored so far.
	 */
	private     List<TrackingAction>           bufferedEvents;
	private     Timer                          timer;

	public AnalyticsController() {
		this.tag = this.getClass().getSimpleName();
		this.buffering = true;
		this.bufferedEvents = new ArrayList<>();
		this.trackers = new HashMap<>();
		this.timingItems = Collections.synchronizedMap(new HashMap<>());
		// A daemon timer, so the pending task does not keep the process alive.
		this.timer = new Timer(true);
		// sessionTimeout is in seconds, so the default 180 becomes a 180000 ms delay before
		// buffering ends. The value is read once here, so later changes do not affect this
		// controller.
		timer.schedule(new BufferTimeoutTask(this), TrackingConfig.sessionTimeout * 1000L);
	}

	/**
	 * Calls flush on every tracker registered at the time of the call, logging each name first.
	 */
	public final void onResume() {
		for(Entry<String, AnalyticsTracker> it: trackers.entrySet()){
			LocalLogger.debug(tag, "inform '"+it.getKey()+"' for onResume.");
			it.getValue().flush();
		}
	}

	/**
	 * Registers the Facebook tracker under facebookId as its name, so configureTracker and tryOuts
	 * lists refer to it by that ID. If getInstance returns null, a warning is logged and nothing
	 * is registered.
	 */
	public final void addFacebookTracker(String facebookId, Boolean milestone, Map<String, Object> filters){
		LocalLogger.verboseRemote(tag, "initialize facebook tracker.", true);
		FacebookTracker facebookTracker = FacebookTracker.getInstance(facebookId, milestone, filters);
		if(facebookTracker != null){
			addTracker(facebookId, facebookTracker);
		} else {
			LocalLogger.warningRemote(tag, "FacebookTracker is " +
					"initialized already. No new tracker will be initialized for identifier -> " + facebookId, true);
		}
	}

	/**
	 * Passes params to the named tracker's applySettings only when the map is non-null and
	 * non-empty. A null or empty map logs a local warning, and an unknown name logs a remote
	 * warning.
	 */
	public final void configureTracker(String name, Map<String, Object> params) {
		AnalyticsTracker tracker = trackers.get(name);
		if (tracker != null) {
			if (params != null && (params == null || params.size() != 0)) {
				tracker.applySettings(params);
			} else {
				LocalLogger.warning(tag, "Config map is null or has size of 0 for tracker: "+name);
			}
		}else {
			LocalLogger.warningRemote(tag, "No tracker is found for given name: "+name, true);
		}
	}

	/**
	 * The tracker is put in the map before the replay, so it stays registered even if the replay
	 * throws. The replay runs on the caller's thread, so a long buffer delays the return.
	 */
	public final void addTracker(String name, AnalyticsTracker tracker){
		trackers.put(name, tracker);
		if (buffering) {
			LocalLogger.debug(tag, "Log buffered events on tracking service -> " + tracker.screenName);
			// synchronously log buffered events on new tracker
			for (int i = 0; i < bufferedEvents.size(); i++) {
				TrackingAction event = bufferedEvents.get(i);
				// Null entries in the buffer are skipped rather than dispatched.
				if (event != null) {
					// identify event and log accordingly to tracker
					switch (event.type) {
						case AnalyticsEventType.TYPE_INITIATED_CHECKOUT:
							OrderAction orderEvent = (OrderAction) event;
							// Each case checks the tracker's matching capability flag before
							// calling it; a cleared flag only logs a remote verbose message.
							if (tracker.initiateCheckout) {
								tracker.trackInitiatedCheckout(orderEvent.total, orderEvent.tax, orderEvent.transactionId, orderEvent.coupon,
										orderEvent.revenue, orderEvent.success, orderEvent.paymentMethod, orderEvent.params);
							} else {
								LocalLogger.verboseRemote(tag, "Tracker: " + tracker.screenName + " does not track  'initiatedCheckout' event.", true);
							}
							break;
						case AnalyticsEventType.TYPE_ADDED_PAYMENT_INFO:
							ConsentAction consentEvent = (ConsentAction) event;
							if (tracker.addedPaymentInfo) {
								tracker.trackAddedPaymentInfo(consentEvent.enabled, consentEvent.label, consentEvent.params);
							} else {
								LocalLogger.verboseRemote(tag, "Tracker: " + tracker.screenName + " does not track 'addedPaymentInfo' event.", true);
							}
							break;
						case AnalyticsEventType.TYPE_PURCHASE:
							PurchaseAction purAction = (PurchaseAction) event;
							if (tracker.purchase) {
								tracker.trackOrder(purAction.orderId, purAction.currency, purAction.total, purAction.tax,
										purAction.shipping, purAction.discount, purAction.revenue, purAction.paymentMethod,
										purAction.coupon, purAction.items, purAction.params);
							} else {
								LocalLogger.verboseRemote(tag, "Tracker: " + tracker.screenName + " does not track 'purchase' event.", true);
							}
							break;
						case AnalyticsEventType.TYPE_COMPLETED_REGISTRATION:
							ValueAction valueAction = (ValueAction) event;
							if (tracker.completedRegistration) {
								tracker.trackCompletedRegistration(valueAction.value, valueAction.params);
							} else {
								LocalLogger.verboseRemote(tag, "Tracker: " + tracker.screenName + " does not track 'completedRegistration' event.", true);
							}
							break;
						case AnalyticsEventType.LOGIN:
							LabelAction labelAction = (LabelAction) event;
							if (tracker.login) {
								tracker.trackLogin(labelAction.value, labelAction.params);
							} else {
								LocalLogger.verboseRemote(tag, "Tracker: " + tracker.screenName + " does not track 'like' event.", true);
							}
							break;
						case AnalyticsEventType.TYPE_SEARCH:
							ResultAction resultAction = (ResultAction) event;
							if (tracker.search) {
								tracker.trackSearch(resultAction.query, resultAction.success, resultAction.message, resultAction.params);
							}else {
								LocalLogger.verboseRemote(tag, "Tracker: " + tracker.screenName + " does not track 'search' event.", true);
							}
							break;
						case AnalyticsEventType.TYPE_ADD_TO_WISHLIST:
							CartAction cAction = (CartAction) event;
							if (tracker.addToWishlist) {
								tracker.trackAddToWishlist(cAction.items, cAction.params);
							} else {
								LocalLogger.verboseRemote(tag, "Tracker: " + tracker.screenName + " does not track 'addToWishlist' event.", true);
							}
							break;
						case AnalyticsEventType.TYPE_ADD_TO_CART:
							CheckoutAction cartAction = (CheckoutAction) event;
							if (tracker.addToCart) {
								tracker.trackCart(cartAction.items, cartAction.params);
							} else {
								LocalLogger.verboseRemote(tag, "Tracker: " + tracker.screenName + " does not track 'addToCart' event.", true);
							}
							break;
						case AnalyticsEventType.TYPE_WITH_URL:
							CodeAction action = (CodeAction) event;
							if (tracker.campaign) {
								tracker.trackCampaignUrl(action.value);
							} else {
								LocalLogger.verboseRemote(tag, "Tracker: " + tracker.screenName + " does not track 'setCampaignWithUrl' event.", true);
							}
							break;
						// Custom values, session start and user ID are replayed without any
						// capability check.
						case AnalyticsEventType.SET_CUSTOM_VALUES:
							ListsAction listsAction = (ListsAction) event;
							tracker.setCustomValues(listsAction.customDimensions, listsAction.customMetrics);
							break;
						case AnalyticsEventType.TYPE_USER_TIMING:
							QuantityAction quant = (QuantityAction) event;
							if (tracker.timedEvent) {
								// The replay call applies no tryOuts filter, so a tracker added
								// during buffering receives the timing event even if its tryOuts
								// would have excluded it.
								tracker.trackUserTiming(quant.id, quant.name, quant.category, quant.quantity, quant.params);
							} else {
								LocalLogger.verboseRemote(tag, "Tracker: " + tracker.screenName + " does not track 'userTiming' event.", true);
							}
							break;
						case AnalyticsEventType.OPENED_FROM_PUSH_NOTIFICATION:
							EmptyAction pushAction = (EmptyAction) event;
							if (tracker.openedFromPushNotification) {
								tracker.trackOpenedFromPushNotification(pushAction.params);
							} else {
								LocalLogger.verboseRemote(tag, "Tracker: " + tracker.screenName + " does not track 'like' event.", true);
							}
							break;
						case AnalyticsEventType.TYPE_SHARE:
							ItemAction shareAction = (ItemAction) event;
							if (tracker.share) {
								tracker.trackShare(shareAction.name, shareAction.brand, shareAction.category, shareAction.variant, shareAction.params);

							} else {
								LocalLogger.verboseRemote(tag, "Tracker: " + tracker.screenName + " does not track 'share' event.", true);
							}
							break;
						case AnalyticsEventType.TYPE_PAGE_VIEW:
							PageViewAction prodAction = (PageViewAction) event;
							if (tracker.pageView) {
								tracker.trackPageView(prodAction.name, prodAction.sku, prodAction.variant, prodAction.params);
							} else {
								LocalLogger.verboseRemote(tag, "Tracker: " + tracker.screenName + " does not track 'pageView' event.", true);
							}
							break;
						case AnalyticsEventType.TYPE_LIKE:
							ContentAction likeAction = (ContentAction) event;
							if (tracker.like) {
								tracker.trackLike(likeAction.contentType, likeAction.id, likeAction.name, likeAction.network, likeAction.params);
							} else {
								LocalLogger.verboseRemote(tag, "Tracker: " + tracker.screenName + " does not track 'like' event.", true);
							}
							break;
						case AnalyticsEventType.TYPE_LOG_EVENT:
							ScreenAction sAction = (ScreenAction) event;
							if (tracker.customEvent) {
								tracker.trackEvent(sAction.screen, sAction.page, sAction.source, sAction.medium, sAction.params);
							} else {
								LocalLogger.verboseRemote(tag, "Tracker: " + tracker.screenName + " does not track 'customEvent' event.", true);
							}
							break;
						case AnalyticsEventType.TYPE_INVITE:
							ContentAction actionInvite = (ContentAction) event;
							if (tracker.invite) {
								tracker.trackInvite(actionInvite.contentType, actionInvite.id, actionInvite.name, actionInvite.network, actionInvite.params);
							} else {
								LocalLogger.verboseRemote(tag, "Tracker: " + tracker.screenName + "does not track 'invite' event.", true);
							}
							break;
						case AnalyticsEventType.TYPE_START_SESSION:
							TextAction tAction = (TextAction) event;
							tracker.trackSessionStart(tAction.value);
							break;
						case AnalyticsEventType.TYPE_SET_USER_ID:
							PriceAction pAction = (PriceAction) event;
							tracker.setUserId(pAction.name, pAction.price, pAction.currency);
							break;
						default:
							break;
					}
				}
			}
		} else {
			// After the timeout, a new tracker starts empty, and earlier events are not delivered
			// to it.
			LocalLogger.debugRemote(tag, "TrackingService '" + tracker.screenName + "' will not get buffered events.", true);
		}
	}

	/**
	 * Stores the event, null included, only while buffering; afterwards it is dropped here.
	 * Delivery to already registered trackers depends on the caller dispatching the event live, as
	 * trackUserTiming does.
	 */
	public void track(TrackingAction event){
		if (buffering) {
			bufferedEvents.add(event);
		}
	}

	/**
	 * Buffers the event for trackers added later, then sends it at once to the registered trackers
	 * selected by tryOuts, skipping those whose timedEvent flag is off. A tracker registered now
	 * gets it only live, and one added later during buffering gets it only from replay, so no
	 * tracker receives it twice.
	 */
	public final void trackUserTiming(String id, String name, String category, Long quantity, Map<String, Object> params, Map<String, Object> tryOuts) {
		track(new QuantityAction(AnalyticsEventType.TYPE_USER_TIMING, id, name, category, quantity, params, tryOuts));
		for(AnalyticsTracker it : TrackerFilter.filterTrackers(trackers, tryOuts)){
			if(it.timedEvent) it.trackUserTiming(id, name, category, quantity, params);
			else LocalLogger.verboseRemote(tag, "tracker: " +  it.screenName + " does not track 'timedEvent' event.", true);
		}
	}

}
