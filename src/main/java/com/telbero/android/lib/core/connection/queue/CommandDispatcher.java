/*
 * Runnable that RequestQueue.onData posts to the UI thread; it hands one decoded server map to the
 * SGCommandHandler singleton, which runs the commands in it.
 */
package com.telbero.android.lib.core.connection.queue;

import com.telbero.android.lib.controller.cmdhandler.SGCommandHandler;

import java.util.Map;

final class CommandDispatcher implements Runnable {

		final RequestQueue queue;
		final Map commands;
		
		CommandDispatcher(RequestQueue q, Map data) {
		    queue = q;
		    commands = data;
		}
	
		@Override
		public final void run() {
			
			SGCommandHandler.getInstance().performCommandsFromCommandCollection(commands,null);
		}
    }
