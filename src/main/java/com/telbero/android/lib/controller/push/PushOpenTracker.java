package com.telbero.android.lib.controller.push;

import android.os.Bundle;

import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.internal.Logger;
import com.facebook.internal.Utility;
import com.telbero.android.app.ControllerRegistry;
import com.telbero.android.app.SGAbstractApplication;
import com.telbero.android.lib.controller.logging.LocalLogger;
import com.telbero.android.lib.controller.push.result.BundleResult;
import com.telbero.android.lib.controller.push.result.ExtrasResult;
import com.telbero.android.lib.controller.push.result.ResultBase;

import org.json.JSONException;
import org.json.JSONObject;

public final class PushOpenTracker {

	public ResultBase pushState;

	public String tag = this.getClass().getSimpleName();

    public static String FB_PUSH_KEY;

	/**
	 * Keeps the notification the app was opened from (the extras of its intent), to be handled once the boot is done.
	 *
	 * @param extras the intent's extras
	 */
	public void setOpenedNotification(Bundle extras) {
		// A facebook push is checked first, so its bundle is kept whole even if it also has a
		// payload or link. A bundle with neither leaves the previous state in place.
		if (FacebookPushHelper.isFacebookPush(extras)) {
			this.pushState = new BundleResult(extras);
		} else if (extras != null && (extras.getString(PushKeys.PAYLOAD) != null || extras.getString(PushKeys.LINK) != null)) {
			this.pushState = new ExtrasResult(extras);
		}
	}

	/**
	 * Handles the notification the app was opened from, if any: the app is booted.
	 */
	public void handleOpenedNotification() {
		// The type starts at 1, because it is looked up at type - 1 in PushTypeSwitchMap.cases.
		if (this.pushState != null) {
			// Dispatch the pending push state by its type.
			switch (PushTypeSwitchMap.cases[this.pushState.type - 1]) {
				case ResultCode.EXTRAS:
					onPushOpened((ExtrasResult) this.pushState);
					break;
				case ResultCode.BUNDLE:
					logPushOpen((BundleResult) this.pushState);
					break;
				default:
					break;
			}
		}
		// The state is cleared even when no case matched, so an opened push is handled at most
		// once.
		this.pushState = null;
	}

	/**
	 * Handle open push message. A push notification is opened when the user
	 * pressed its touch.
	 * 
	 * @param data
	 */
	public void onPushOpened(ExtrasResult data) {
		LocalLogger.info(this.tag, "open push notification with notificationId: " + data.notificationId + " link: " + data.link);
		ControllerRegistry.getCurrentActivity().controllers.pushNotificationHandler.handlePush(data.link, data.text, data.notificationId);

	}

    /**
     *
     * Log that a push message was opened.
     * @param data ResultExtras
     */
    public static void logPushOpen(BundleResult data) {
        // Unlike the event logging, the card is presented even when the payload is empty or
        // malformed.
        AppEventsLogger appEventsLogger = AppEventsLogger.newLogger(SGAbstractApplication.getContext());
        String campaignId = null;
        // The payload is a JSON string. Only its campaign field is read.
        String payload = data.bundle.getString("fb_push_payload");
        // nothing is logged for a push without facebook payload
        if (!Utility.isNullOrEmpty(payload)) {
            try {
                // getString throws when campaign is missing, which leaves campaignId null.
                campaignId = new JSONObject(payload).getString("campaign");
            } catch (JSONException e) {
                // campaignId stays null and is reported below
            }

            if (campaignId == null) {
                Logger.log(LoggingBehavior.DEVELOPER_ERRORS, AppEventsLogger.TAG, "Malformed payload specified for logging a push notification open.");
            } else {
                Bundle pushInfo = new Bundle();
                pushInfo.putString("fb_push_campaign", campaignId);
                appEventsLogger.logEvent("fb_mobile_push_opened", pushInfo);
            }
        }

        // also pass the push to the facebook notifications library
        FacebookPushHelper.handleFacebookPush(ControllerRegistry.getCurrentActivity(),data.bundle);
    }
}
