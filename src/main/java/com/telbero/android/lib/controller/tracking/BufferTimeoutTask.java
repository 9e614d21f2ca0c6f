/*
 * Ends the controller's event buffering, when its timer fires, by clearing the buffering flag.
 */
package com.telbero.android.lib.controller.tracking;

import java.util.TimerTask;

final class BufferTimeoutTask extends TimerTask {

	final AnalyticsController manager;

	BufferTimeoutTask(AnalyticsController controller) {
		super();
		this.manager =controller;
	}

	@Override
	public final void run() {
		this.manager.buffering = false;
	}
}
