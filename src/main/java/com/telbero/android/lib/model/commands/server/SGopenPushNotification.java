/*
 * Builds the openPushNotification server command, which carries a notification id and a link. The
 * constructor stores both and passes them in a Parameters holder to setParametersForCompleteJson.
 */
package com.telbero.android.lib.model.commands.server;

import com.telbero.android.lib.listener.CloseViewListener;
import com.telbero.android.lib.model.commands.SGServerCommand;

public class SGopenPushNotification extends SGServerCommand implements
		CloseViewListener {
	private String link, notificationId;

	public SGopenPushNotification(String notificationId, String link) {
		this.notificationId = notificationId;
		this.link = link;
		createAndSetParameters();
	}

	private void createAndSetParameters() {
		// The arguments go in the order notificationId then link, matching the Parameters
		// constructor.
		super.setParametersForCompleteJson("openPushNotification",
				new Parameters(this.notificationId, this.link));
	}

	class Parameters {
		private String notificationId, link;

		public Parameters(String notificationId, String link) {
			this.notificationId = notificationId;
			this.link = link;
		}
	}
}
