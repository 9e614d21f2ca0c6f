package com.telbero.android.lib.controller.tracking.appsflyer;

/**
 * Provides constants, specifically to be used within AppsFlyer
 *
 */
public final class AppsFlyerConstants {
	/**
	 * Event names and parameter keys used by AppsFlyerTracker. Changing a value changes the name
	 * recorded by AppsFlyer.
	 */
	public static String likeEvent = "af_like"; //Event names
	public static String userTimingEvent = "af_user_timing";
	public static String campaignEvent = "af_campaign";

	public static String timingEventIdKey = "af_timing_event_id"; //Parameter keys
	public static String intervalKey = "af_interval";
	public static String networkKey = "af_network";
	public static String urlKey = "af_url";

}
