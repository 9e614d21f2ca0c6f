/*
 * Error map preset with type and message entries; owner is a field, not an entry, so copying the
 * map leaves it behind.
 */
package com.telbero.android.lib.controller.webview.plugin;

import java.util.HashMap;

final class WebViewNotFoundResult extends HashMap<String, Object> {

	final PluginCallRouter owner;

	WebViewNotFoundResult(PluginCallRouter owner) {
		super();
		this.owner = owner;
		put("type", "WebViewNotFound");
		put("message", "WebView not found");
	}
}
