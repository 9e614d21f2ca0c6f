/*
 * Parses the page width returned by fetchWidth into an int for the probe's listener.
 */
package com.telbero.android.lib.controller.webview.javascript;

import android.webkit.ValueCallback;

import com.telbero.android.lib.controller.logging.LocalLogger;

final class WidthCallback implements ValueCallback {

	final WebViewPageProbe owner;

	WidthCallback(WebViewPageProbe owner) {
		this.owner = owner;
	}

	@Override
	public void onReceiveValue(Object value) {
		String answer = (String)value;
		if (answer != null) {
			try {
				// A null answer is ignored and a non-integer one is only logged, so the listener
				// hears nothing in either case.
				int width = Integer.parseInt(answer);
				this.owner.listener.setWidth(width);
			} catch (Exception e) {
				LocalLogger.warning(owner.tag, "Cannot convert webview width to int ->" + answer);
			}
		}
	}
}
