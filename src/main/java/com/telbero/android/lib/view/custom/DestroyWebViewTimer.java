package com.telbero.android.lib.view.custom;

import android.os.CountDownTimer;

/**
 * Marks the webview as deallocated and destroys it after a delay.
 *
 */
final class DestroyWebViewTimer extends CountDownTimer {

	final SGWebView webView;

	DestroyWebViewTimer(SGWebView webView, long millisInFuture, long countDownInterval) {
		super(millisInFuture,
				countDownInterval);
		this.webView = webView;
	}

	@Override
	public final void onTick(long millisUntilFinished) {
		// do nothing
	}

	@Override
	public final void onFinish() {
		// The flag is set before destroy() so that loadDataWithBaseURL refuses new content from
		// then on.
		this.webView.deallocated = true;
		this.webView.destroy();
	}
}
