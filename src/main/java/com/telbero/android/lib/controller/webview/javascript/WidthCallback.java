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
		String value2 = (String)value;
		if (value2 != null) {
			try {
				int iWidth = Integer.parseInt(value2);
				this.owner.listener.setWidth(iWidth);
			} catch (Exception e) {
				LocalLogger.warning(owner.tag, "Cannot convert webview width to int ->" + value2);
			}
		}
	}
}
