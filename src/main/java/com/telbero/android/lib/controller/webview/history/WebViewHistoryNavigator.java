/*
 * Answers back-navigation questions for one WebView by reading a fresh copy of its back/forward
 * list on every call, so nothing about the history is cached here. canGoBack and
 * goBackFromBlankPage both treat about:blank entries as filler rather than real pages, and
 * getCurrentStep reports the current position as a one-based step.
 */
package com.telbero.android.lib.controller.webview.history;

import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;

import com.telbero.android.lib.controller.logging.LocalLogger;

public final class WebViewHistoryNavigator implements HistoryNavigator {
	private String tag = getClass().getSimpleName();

	private WebView webView;

	public WebViewHistoryNavigator(WebView webView) {
		this.webView = webView;
	}

	@Override
	public boolean canGoBack() {
		WebBackForwardList webBackForwardList = this.webView.copyBackForwardList();
		int validPageCounter = 0;
		int currentIndex = 0;
		if (webBackForwardList != null) {
			currentIndex = webBackForwardList.getCurrentIndex();
			for (int i = 0; i < webBackForwardList.getSize(); i++) {
				WebHistoryItem item = webBackForwardList.getItemAtIndex(i);
				// Counts real pages across the whole list, before and after the current entry,
				// skipping null items and about:blank in any letter case.
				if (item != null && item.getUrl() != null && !item.getUrl().equalsIgnoreCase("about:blank")) {
					validPageCounter++;
				}
			}
		}
		LocalLogger.verbose(tag, "canGoBack with validPageCounter: " + validPageCounter + " and currentIndex: " + currentIndex);
		// Example: history [about:blank, shop.html] at index 1 counts one real page, so false;
		// [a.html, b.html] at index 1 gives true.
		return (validPageCounter > 1) && currentIndex > 0;
	}

	@Override
	public int getCurrentStep() {
		WebBackForwardList webBackForwardList = this.webView.copyBackForwardList();
		int currentStep = 0;
		if (webBackForwardList != null) {
			// The index is zero-based, so index 2 becomes step 3.
			currentStep = webBackForwardList.getCurrentIndex() + 1;
		}
		// a non-positive step is treated as the first visited page
		if (currentStep <= 0) {
			currentStep = 1;
		}
		return currentStep;
	}

	@Override
	public void goBackFromBlankPage() {
		WebBackForwardList webBackForwardList = this.webView.copyBackForwardList();
		if (webBackForwardList != null) {
			WebHistoryItem item = webBackForwardList.getItemAtIndex(webBackForwardList.getCurrentIndex());
			if (item != null) {
				String url = item.getUrl();
				if (url.equalsIgnoreCase("about:blank")) {
					LocalLogger.verbose(tag, "goBack jump url: " + url);
					this.webView.goBackOrForward(-1);
				} else {
					LocalLogger.verbose(tag, "goBack not jump url: " + url);
				}
			}
		}
	}
}
