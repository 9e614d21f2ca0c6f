/*
 * Result sink for evaluateScript: the script's return value is discarded, so callers get no
 * feedback.
 */
package com.telbero.android.lib.controller.webview.javascript;

import android.webkit.ValueCallback;

final class NoOpCallback implements ValueCallback {

	final WebViewPageProbe owner;

	NoOpCallback(WebViewPageProbe owner) {
		this.owner = owner;
	}

	@Override
	public void onReceiveValue(Object result) {
		// the result is ignored
	}
}
