package com.telbero.android.lib.view.custom;

import android.view.ViewGroup;

/**
 * Removes this instance of {@link SGWebView} from its parent and detaches its
 * child views
 *
 */
final class RemoveWebViewRunnable implements Runnable {

	final SGWebView webView;

	RemoveWebViewRunnable(SGWebView webView) {
		this.webView = webView;
	}

	@Override
	public final void run() {
		// A view with no ViewGroup parent is left untouched, and its children are kept.
		if (this.webView.getParent() != null && this.webView.getParent() instanceof ViewGroup) {
			//noinspection ConstantConditions
			((ViewGroup) this.webView.getParent()).removeView(this.webView);
			this.webView.removeAllViews();
		}
	}

}
