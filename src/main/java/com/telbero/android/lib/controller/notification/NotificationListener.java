package com.telbero.android.lib.controller.notification;

import com.telbero.android.lib.controller.notification.event.NotificationEvent;

/**
 * Listeners stay referenced by NotificationCenter until they are removed.
 */
public interface NotificationListener {

	// Called for every notification of an identifier the listener registered for
	void onNotification(NotificationEvent notification);

}
