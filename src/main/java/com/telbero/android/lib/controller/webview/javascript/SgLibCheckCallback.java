package com.telbero.android.lib.controller.webview.javascript;

import android.webkit.ValueCallback;

import com.telbero.android.lib.controller.logging.LocalLogger;

final class SgLibCheckCallback implements ValueCallback {

	final WebViewPageProbe owner;

	SgLibCheckCallback(WebViewPageProbe owner) {
		this.owner = owner;
	}

	@Override
	public void onReceiveValue(Object value) {
		String value2 = (String)value;
		boolean result = value2 != null && (value2 == null || !value2.trim().equalsIgnoreCase("null"));
		if (value2 == null || (value2.trim().equalsIgnoreCase("null") && owner.webView.getWebViewType().equalsIgnoreCase("splashScreen"))) {
			result = true;
		}
		LocalLogger.verbose(owner.tag, "hasSgLibDefined ->" + result + " value->" + value2);
		this.owner.listener.onLibDefined(result);
	}
}
