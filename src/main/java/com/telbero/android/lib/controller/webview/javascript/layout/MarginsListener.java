/*
 * Single no-argument callback asking the implementer to set web view margins.
 */
package com.telbero.android.lib.controller.webview.javascript.layout;

public interface MarginsListener {

	public void setWebViewMargins();
}
