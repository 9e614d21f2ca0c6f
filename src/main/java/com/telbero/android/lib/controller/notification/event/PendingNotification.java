/*
 * Carries a monitor entry and its position as a notification event; both fields are public and
 * mutable.
 */
package com.telbero.android.lib.controller.notification.event;

import com.telbero.android.lib.controller.monitor.MonitorEntry;

public final class PendingNotification implements NotificationEvent {

	public MonitorEntry	entry;
	public int			position;

	public PendingNotification(MonitorEntry entry, int position) {
		this.entry = entry;
		this.position = position;
	}

}
