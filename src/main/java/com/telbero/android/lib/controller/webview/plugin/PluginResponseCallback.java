/*
 * Receives the return value of the remotePluginProcedureCallResponse script and discards it, only
 * logging that the callback arrived.
 */
package com.telbero.android.lib.controller.webview.plugin;

import android.webkit.ValueCallback;

import com.telbero.android.lib.controller.logging.LocalLogger;

final class PluginResponseCallback implements ValueCallback {

	final PluginCallRouter owner;

	PluginResponseCallback(PluginCallRouter owner) {
		this.owner = owner;
	}

	@Override
	public void onReceiveValue(Object value) {
		LocalLogger.error(owner.tag, "jsCall -> got callback");
	}
}
