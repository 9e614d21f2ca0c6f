package com.telbero.android.lib.controller.tracking;

/**
 * The types of the analytics events, kept by the buffered events to replay them on trackers added later.
 */
public final class AnalyticsEventType {

	public static final int TYPE_INITIATED_CHECKOUT = 1;
	public static final int TYPE_ADDED_PAYMENT_INFO = 2;
	public static final int TYPE_PURCHASE = 3;
	public static final int TYPE_COMPLETED_REGISTRATION = 4;
	public static final int LOGIN = 5;
	public static final int TYPE_SEARCH = 6;
	public static final int TYPE_ADD_TO_WISHLIST = 7;
	public static final int TYPE_ADD_TO_CART = 8;
	public static final int TYPE_WITH_URL = 9;
	public static final int SET_CUSTOM_VALUES = 10;
	public static final int TYPE_USER_TIMING = 11;
	public static final int OPENED_FROM_PUSH_NOTIFICATION = 12;
	public static final int TYPE_SHARE = 13;
	public static final int TYPE_PAGE_VIEW = 14;
	public static final int TYPE_LIKE = 15;
	public static final int TYPE_LOG_EVENT = 16;
	public static final int TYPE_INVITE = 17;
	public static final int TYPE_START_SESSION = 18;
	public static final int TYPE_SET_USER_ID = 19;
	public static final int TYPE_END_SESSION = 20;

	private AnalyticsEventType() {
	}
}
