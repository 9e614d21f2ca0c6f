/*
 * Parses the page height returned by fetchHeight into an int for the probe's listener.
 */
package com.telbero.android.lib.controller.webview.javascript;

import android.webkit.ValueCallback;

import com.telbero.android.lib.controller.logging.LocalLogger;

final class HeightCallback implements ValueCallback {

	final WebViewPageProbe owner;

	HeightCallback(WebViewPageProbe owner) {
		this.owner = owner;
	}

	@Override
	public void onReceiveValue(Object value) {
		String answer = (String)value;
		if (answer != null) {
			try {
				// A non-integer answer such as "12.5" throws here and is only logged, so the
				// listener is not called.
				int height = Integer.parseInt(answer);
				this.owner.listener.setHeight(height);
			} catch (Exception e) {
				LocalLogger.warning(owner.tag, "Cannot convert webview height to int ->" + answer);
			}
		}
	}
}
