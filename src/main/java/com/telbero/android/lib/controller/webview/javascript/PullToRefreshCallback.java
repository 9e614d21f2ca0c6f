/*
 * Passes the data-disallow-pull-to-refresh value read by fetchPullToRefreshFlag to the probe's
 * listener, skipping a null result.
 */
package com.telbero.android.lib.controller.webview.javascript;

import android.webkit.ValueCallback;

final class PullToRefreshCallback implements ValueCallback {

	final WebViewPageProbe owner;

	PullToRefreshCallback(WebViewPageProbe owner) {
		this.owner = owner;
	}

	@Override
	public void onReceiveValue(Object result) {
		String value = (String) result;
		if (value != null) {
			this.owner.listener.setPullToRefreshFlag(value);
		}
	}
}
