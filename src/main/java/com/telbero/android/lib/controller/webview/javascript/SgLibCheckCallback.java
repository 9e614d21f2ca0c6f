/*
 * Turns the result of checkSgLibDefined into a boolean for the probe's listener.
 */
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
		String answer = (String)value;
		boolean result = answer != null && (answer == null || !answer.trim().equalsIgnoreCase("null"));
		// Only the trimmed text "null" outside a splashScreen web view yields false; a null
		// answer, "null" on a splashScreen, or any other text yields true.
		if (answer == null || (answer.trim().equalsIgnoreCase("null") && owner.webView.getWebViewType().equalsIgnoreCase("splashScreen"))) {
			result = true;
		}
		LocalLogger.verbose(owner.tag, "hasSgLibDefined ->" + result + " value->" + answer);
		this.owner.listener.onLibDefined(result);
	}
}
