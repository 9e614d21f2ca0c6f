/*
 * Key names for push payloads and intent extras; PAYLOAD aliases NOTIFICATION_ID, so both read the
 * same key.
 */
package com.telbero.android.lib.controller.push;

public final class PushKeys {
	public static String TELBERO = "telbero";
	public static String TELBERO_LINK = "telbero-link";

	public static String NOTIFICATION_TAG = "notificationTag";
	public static String NOTIFICATION_ID = "notificationId";
	public static String PAYLOAD = NOTIFICATION_ID;

	public static String TITLE = "title";
	public static String BODY = "body";
	public static String TEXT = "text";
	public static String LINK = "link";
    /**
     * Key of the message id that Google's messaging service adds.
     */
    public static String GOOGLE_MESSAGE_ID = "google.message_id";

}
