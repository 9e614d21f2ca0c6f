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
		String value2 = (String)value;
		if (value2 != null) {
			try {
				int iHeight = Integer.parseInt(value2);
				this.owner.listener.setHeight(iHeight);
			} catch (Exception e) {
				LocalLogger.warning(owner.tag, "Cannot convert webview height to int ->" + value2);
			}
		}
	}
}
