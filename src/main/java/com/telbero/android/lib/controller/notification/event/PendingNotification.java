package com.telbero.android.lib.controller.notification.event;

import com.telbero.android.lib.controller.monitor.MonitorEntry;

public final class PendingNotification implements NotificationEvent {

	public MonitorEntry	handler;
	public int			position;

	public PendingNotification(MonitorEntry handler, int position) {
		this.handler = handler;
		this.position = position;
	}

}
