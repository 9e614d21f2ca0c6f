/*
 * One-shot layout listener: on the first global layout after SGWebView.setVisibility(..., true)
 * registers it, it fires did-appear for a visible web view or did-disappear for a gone or
 * invisible one, then removes itself.
 */
package com.telbero.android.lib.view.custom;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * OnGlobalLayoutListener subclass which will be called every time the tree
 * observer notifies.
 */
final class WebViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final SGWebView webView;

	/**
	 * Constructor
	 */
	WebViewLayoutListener(SGWebView webView) {
		this.webView = webView;
	}

	@Override
	public final void onGlobalLayout() {

		if (this.webView.getVisibility() == View.VISIBLE) {
			this.webView.eventCallHelper.fireViewDidAppear(false, false);
		} else if (this.webView.getVisibility() == View.GONE
				|| this.webView.getVisibility() == View.INVISIBLE) {
			this.webView.eventCallHelper.fireViewDidDisappear(false, false);
		}

		this.webView.removeGlobalLayoutListener();
	}
}
