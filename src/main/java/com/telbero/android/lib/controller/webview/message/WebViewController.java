package com.telbero.android.lib.controller.webview.message;

public final class WebViewController {
	public String TAG = getClass().getSimpleName();
}
