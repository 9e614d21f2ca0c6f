/*
 * Turns an opened push into an app action. With a link and "openPushNotification" listeners, it
 * broadcasts the push to those listeners. Otherwise it sends the notification id to the server
 * while an overlay shows a loading text. canHandle and messageId hold the state of that server
 * request across calls.
 */
package com.telbero.android.lib.controller.push;

import com.telbero.android.app.ControllerRegistry;
import com.telbero.android.lib.R;
import com.telbero.android.lib.controller.logging.LocalLogger;
import com.telbero.android.lib.listener.CloseViewListener;
import com.telbero.android.lib.view.custom.layer.SGInterjectionOverlay;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles an incoming push message that carries a link and/or a notification id.
 */
public final class PushNotificationHandler implements CloseViewListener {

	protected String		tag						= this.getClass().getSimpleName();

	public SGInterjectionOverlay			interjectionOverlay		= null;

	/**
	 * Cleared when a server request starts; while false, further push ids are logged and dropped.
	 */
	public boolean							canHandle				= true;

	/**
	 * Id of the push last requested from the server.
	 */
	public String messageId;

	public final void handlePush(String link, String text, String notificationId) {
		// Only input with neither link nor id is logged as an error; a link with no listeners and
		// no id does nothing.
		if (link == null && notificationId == null) {
			LocalLogger.error(this.tag, "link and notificationId are null. Return");
		} else {
			// If there is a valid link, present respective page
			if (link != null && ControllerRegistry.getCurrentActivity().controllers.eventController.hasListeners("openPushNotification")) {
				// Without a notificationId, the link serves as identifier
				if (notificationId == null) {
					// Example: link "a" and no id gives arguments [{text, link: "a",
					// notificationId: "a"}].
					notificationId = link;
				}

				final JSONArray arguments = new JSONArray();
				JSONObject jsonObj = new JSONObject();

				try {
					jsonObj.put(PushKeys.TEXT, text);
					if (link != null) {
						jsonObj.put(PushKeys.LINK, link);
					}
					if (notificationId != null) {
						jsonObj.put(PushKeys.NOTIFICATION_ID, notificationId);
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}

				// Listeners receive a one-element array holding this object.
				arguments.put(jsonObj);

				ControllerRegistry.getCurrentActivity().controllers.eventController.broadcast("openPushNotification", arguments);
			} else if (notificationId != null) {
				// Sending request to server about the push message path
				if (this.canHandle) {
					// Cleared before the request, so a second push arriving meanwhile is refused.
					this.canHandle = false;

					this.interjectionOverlay = ControllerRegistry.getCurrentActivity().getInterjectionOverlay();
					interjectionOverlay.setInterjectionText(ControllerRegistry.hostHandler.getString(R.string.pushIsLoading));
					interjectionOverlay.show();

					this.messageId = notificationId;
					ControllerRegistry.requestDispatcher.requestPushMessage(notificationId, link);

				} else {
					LocalLogger.warning(this.tag, "Another push message is in progress. Cannot handle this one : " + notificationId);
				}

			}
		}
	}
}
