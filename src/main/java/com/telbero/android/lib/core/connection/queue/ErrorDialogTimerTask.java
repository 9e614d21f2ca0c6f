/*
 * TimerTask that RequestQueue schedules after a disconnect. When it fires, it turns off automatic
 * reconnecting and asks AppCore to show the unreachable notice.
 */
package com.telbero.android.lib.core.connection.queue;

import com.telbero.android.lib.controller.logging.LocalLogger;
import com.telbero.android.lib.core.AppCore;

import java.util.TimerTask;

final class ErrorDialogTimerTask extends TimerTask {

		final RequestQueue queue;
		
		ErrorDialogTimerTask(RequestQueue q) {
		    queue = q;
		}
	
		@Override
		public final void run() {
			
			// Cleared first, so a connection failure after the notice no longer starts a new
			// connection unless requests are still waiting.
			queue.shouldTryToReconnect = false;
			AppCore core = AppCore.getInstance();
			core.callShowUnReachable("call showErrorDialog by: "+queue.logTag);
			LocalLogger.verbose (queue.logTag, "showing from timer: "+queue.errorDialogTimerTask);
		}
    }
