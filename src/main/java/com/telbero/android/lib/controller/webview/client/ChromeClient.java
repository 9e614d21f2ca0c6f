package com.telbero.android.lib.controller.webview.client;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.telbero.android.lib.view.custom.SGWebView;

/**
 * Chrome client of an SGWebView: hands the page's load progress on to the web view's listeners.
 */
public final class ChromeClient extends WebChromeClient {

	private SGWebView webView;

	public ChromeClient(SGWebView webView) {
		this.webView = webView;
	}

	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		this.webView.notifyScale(newProgress / 100f);
	}
}
