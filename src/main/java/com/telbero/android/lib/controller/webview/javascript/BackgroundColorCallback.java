/*
 * Forwards the computed background color string from fetchBackgroundColor to the probe's listener
 * unchanged, dropping a null result.
 */
package com.telbero.android.lib.controller.webview.javascript;

import android.webkit.ValueCallback;

final class BackgroundColorCallback implements ValueCallback {

	final WebViewPageProbe owner;

	BackgroundColorCallback(WebViewPageProbe owner) {
		this.owner = owner;
	}

	@Override
	public void onReceiveValue(Object value) {
		String answer = (String)value;
		if (answer != null) {
			this.owner.listener.setBackgroundColor(answer);
		}
	}
}
