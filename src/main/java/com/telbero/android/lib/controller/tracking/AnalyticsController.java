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
import com.telbero.android.lib.controller.tracking.event.PriceAction;
import com.telbero.android.lib.controller.tracking.event.ProductAction2;
import com.telbero.android.lib.controller.tracking.event.PurchaseAction;
import com.telbero.android.lib.controller.tracking.event.QuantityAction;
import com.telbero.android.lib.controller.tracking.event.ResultAction;
import com.telbero.android.lib.controller.tracking.event.ScreenAction;
import com.telbero.android.lib.controller.tracking.event.TextAction;
import com.telbero.android.lib.controller.tracking.event.TrackingAction;
import com.telbero.android.lib.controller.tracking.event.TrackingTimer;
import com.telbero.android.lib.controller.tracking.event.ValueAction;
import com.telbero.android.lib.controller.tracking.facebook.FacebookTracker;
import com.telbero.android.lib.controller.tracking.tracker.Tracker2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Timer;

public final class AnalyticsController {

	public      boolean                        buffering;
	public      String                         logTag;
	public      Map<String, TrackingTimer>     trackerConfigs;
	public      Map<String, Tracker2>          trackers;// map of all the registered trackers
	private     List<TrackingAction>           bufferedEvents;
	private     Timer                          timer;

	public AnalyticsController() {
		this.logTag = this.getClass().getSimpleName();
		this.buffering = true;
		this.bufferedEvents = new ArrayList<>();
		this.trackers = new HashMap<>();
		this.trackerConfigs = Collections.synchronizedMap(new HashMap<>());
		this.timer = new Timer();
		timer.schedule(new BufferTimeoutTask(this), TrackingConfig.sessionTimeout * 1000L);
	}

	public final void onResume() {
		for(Entry<String, Tracker2> it: trackers.entrySet()){
			LocalLogger.debug(logTag, "inform '"+it.getKey()+"' for onResume.");
			it.getValue().flush();
		}
	}

	public final void initFacebookTracker(String facebookId, Boolean milestone, Map<String, Object> filters){
		LocalLogger.verboseRemote(logTag, "initialize facebook tracker.", true);
		FacebookTracker facebookTracker = FacebookTracker.getInstance(facebookId, milestone, filters);
		if(facebookTracker != null){
			addTracker(facebookId, facebookTracker);
		} else {
			LocalLogger.warningRemote(logTag, "FacebookTracker is " +
					"initialized already. No new tracker will be initialized for identifier -> " + facebookId, true);
		}
	}

	public final void configureTracker(String name, Map<String, Object> params) {
		Tracker2 tracker = trackers.get(name);
		if (tracker != null) {
			if (params != null && (params == null || params.size() != 0)) {
				tracker.applySettings(params);
			} else {
				LocalLogger.warning(logTag, "Config map is null or has size of 0 for tracker: "+name);
			}
		}else {
			LocalLogger.warningRemote(logTag, "No tracker is found for given name: "+name, true);
		}
	}

	public final void addTracker(String name, Tracker2 tracker){
		trackers.put(name, tracker);
		if (buffering) {
			LocalLogger.debug(logTag, "Log buffered events on tracking service -> " + tracker.screenName);
			// synchronously log buffered events on new tracker
			for (int i = 0; i < bufferedEvents.size(); i++) {
				TrackingAction event = bufferedEvents.get(i);
				if (event != null) {
					// identify event and log accordingly to tracker
					switch (event.type) {
						case AnalyticsEventType.initiatedCheckout:
							OrderAction orderEvent = (OrderAction) event;
							if (tracker.initiatedCheckout) {
								tracker.trackPurchase(orderEvent.total, orderEvent.tax, orderEvent.transactionId, orderEvent.coupon,
										orderEvent.revenue, orderEvent.success, orderEvent.paymentMethod, orderEvent.params);
							} else {
								LocalLogger.verboseRemote(logTag, "Tracker: " + tracker.screenName + " does not track  'initiatedCheckout' event.", true);
							}
							break;
						case AnalyticsEventType.addedPaymentInfo:
							ConsentAction consentEvent = (ConsentAction) event;
							if (tracker.addedPaymentInfo) {
								tracker.trackFlag(consentEvent.enabled, consentEvent.label, consentEvent.params);
							} else {
								LocalLogger.verboseRemote(logTag, "Tracker: " + tracker.screenName + " does not track 'addedPaymentInfo' event.", true);
							}
							break;
						case AnalyticsEventType.purchase:
							PurchaseAction purAction = (PurchaseAction) event;
							if (tracker.purchase) {
								tracker.trackOrder(purAction.orderId, purAction.currency, purAction.total, purAction.tax,
										purAction.shipping, purAction.discount, purAction.revenue, purAction.paymentMethod,
										purAction.coupon, purAction.items, purAction.params);
							} else {
								LocalLogger.verboseRemote(logTag, "Tracker: " + tracker.screenName + " does not track 'purchase' event.", true);
							}
							break;
						case AnalyticsEventType.completedRegistration:
							ValueAction valueAction = (ValueAction) event;
							if (tracker.completedRegistration) {
								tracker.trackWithParams(valueAction.value, valueAction.params);
							} else {
								LocalLogger.verboseRemote(logTag, "Tracker: " + tracker.screenName + " does not track 'completedRegistration' event.", true);
							}
							break;
						case AnalyticsEventType.login:
							LabelAction labelAction = (LabelAction) event;
							if (tracker.login) {
								tracker.trackEventMap(labelAction.value, labelAction.params);
							} else {
								LocalLogger.verboseRemote(logTag, "Tracker: " + tracker.screenName + " does not track 'like' event.", true);
							}
							break;
						case AnalyticsEventType.search:
							ResultAction resultAction = (ResultAction) event;
							if (tracker.search) {
								tracker.trackCustomEvent(resultAction.type2, resultAction.success, resultAction.message, resultAction.params);
							}else {
								LocalLogger.verboseRemote(logTag, "Tracker: " + tracker.screenName + " does not track 'search' event.", true);
							}
							break;
						case AnalyticsEventType.addToWishlist:
							CartAction cAction = (CartAction) event;
							if (tracker.addToWishlist) {
								tracker.trackProductList(cAction.items, cAction.params);
							} else {
								LocalLogger.verboseRemote(logTag, "Tracker: " + tracker.screenName + " does not track 'addToWishlist' event.", true);
							}
							break;
						case AnalyticsEventType.addToCart:
							CheckoutAction cartAction = (CheckoutAction) event;
							if (tracker.addToCart) {
								tracker.trackCart(cartAction.items, cartAction.params);
							} else {
								LocalLogger.verboseRemote(logTag, "Tracker: " + tracker.screenName + " does not track 'addToCart' event.", true);
							}
							break;
						case AnalyticsEventType.campaign:
							CodeAction action = (CodeAction) event;
							if (tracker.campaign) {
								tracker.trackPage(action.value);
							} else {
								LocalLogger.verboseRemote(logTag, "Tracker: " + tracker.screenName + " does not track 'setCampaignWithUrl' event.", true);
							}
							break;
						case AnalyticsEventType.lists:
							ListsAction listsAction = (ListsAction) event;
							tracker.trackLists(listsAction.items, listsAction.extras2);
							break;
						case AnalyticsEventType.userTiming:
							QuantityAction quant = (QuantityAction) event;
							if (tracker.timedEvent) {
								tracker.trackQuantity(quant.id, quant.name, quant.category, quant.quantity, quant.params);
							} else {
								LocalLogger.verboseRemote(logTag, "Tracker: " + tracker.screenName + " does not track 'userTiming' event.", true);
							}
							break;
						case AnalyticsEventType.openedFromPushNotification:
							EmptyAction some = (EmptyAction) event;
							if (tracker.openedFromPushNotification) {
								tracker.trackGlobal(some.params);
							} else {
								LocalLogger.verboseRemote(logTag, "Tracker: " + tracker.screenName + " does not track 'like' event.", true);
							}
							break;
						case AnalyticsEventType.share:
							ItemAction itemeEvent = (ItemAction) event;
							if (tracker.share) {
								tracker.trackRegistration(itemeEvent.name, itemeEvent.brand, itemeEvent.category, itemeEvent.variant, itemeEvent.params);

							} else {
								LocalLogger.verboseRemote(logTag, "Tracker: " + tracker.screenName + " does not track 'share' event.", true);
							}
							break;
						case AnalyticsEventType.pageView:
							ProductAction2 prodAction = (ProductAction2) event;
							if (tracker.pageView) {
								tracker.trackCustomEvent(prodAction.name, prodAction.sku, prodAction.variant, prodAction.params);
							} else {
								LocalLogger.verboseRemote(logTag, "Tracker: " + tracker.screenName + " does not track 'pageView' event.", true);
							}
							break;
						case AnalyticsEventType.like:
							ContentAction action2 = (ContentAction) event;
							if (tracker.like) {
								tracker.trackShare(action2.first, action2.second, action2.third, action2.fourth, action2.params);
							} else {
								LocalLogger.verboseRemote(logTag, "Tracker: " + tracker.screenName + " does not track 'like' event.", true);
							}
							break;
						case AnalyticsEventType.customEvent:
							ScreenAction sAction = (ScreenAction) event;
							if (tracker.customEvent) {
								tracker.trackEvent(sAction.screen, sAction.page, sAction.source, sAction.medium, sAction.params);
							} else {
								LocalLogger.verboseRemote(logTag, "Tracker: " + tracker.screenName + " does not track 'customEvent' event.", true);
							}
							break;
						case AnalyticsEventType.invite:
							ContentAction actionInvite = (ContentAction) event;
							if (tracker.invite) {
								tracker.trackSocial(actionInvite.first, actionInvite.second, actionInvite.third, actionInvite.fourth, actionInvite.params);
							} else {
								LocalLogger.verboseRemote(logTag, "Tracker: " + tracker.screenName + "does not track 'invite' event.", true);
							}
							break;
						case AnalyticsEventType.category:
							TextAction tAction = (TextAction) event;
							tracker.trackCategory(tAction.value);
							break;
						case AnalyticsEventType.amount:
							PriceAction pAction = (PriceAction) event;
							tracker.trackAmount(pAction.name, pAction.price, pAction.currency);
							break;
						default:
							break;
					}
				}
			}
		} else {
			LocalLogger.debugRemote(logTag, "TrackingService '" + tracker.screenName + "' will not get buffered events.", true);
		}
	}

	public void addBufferedEvent(TrackingAction event){
		if (buffering) {
			bufferedEvents.add(event);
		}
	}

	public final void trackTimedEvent(String id, String name, String category, Long quantity, Map<String, Object> params, Map<String, Object> tryOuts) {
		addBufferedEvent(new QuantityAction(AnalyticsEventType.userTiming, id, name, category, quantity, params, tryOuts));
		for(Tracker2 it : TrackerFilter.filterTrackers(trackers, tryOuts)){
			if(it.timedEvent) it.trackQuantity(id, name, category, quantity, params);
			else LocalLogger.verboseRemote(logTag, "tracker: " +  it.screenName + " does not track 'timedEvent' event.", true);
		}
	}

}
