/*
 * Back-navigation queries and actions over a browsing history, implemented by
 * WebViewHistoryNavigator.
 */
package com.telbero.android.lib.controller.webview.history;

public interface HistoryNavigator {
	boolean canGoBack();
	int getCurrentStep();
	void goBackFromBlankPage();
}
