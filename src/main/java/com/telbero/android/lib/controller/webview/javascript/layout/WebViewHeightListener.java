/*
 * Single callback that receives a web view height as an int.
 */
package com.telbero.android.lib.controller.webview.javascript.layout;

public interface WebViewHeightListener {
	public void setWebViewHeight(int height);
}
