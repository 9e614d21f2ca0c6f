/*
 * Single callback that receives a background color as a string.
 */
package com.telbero.android.lib.controller.webview.javascript;

public interface ColorListener {

	public void setBackgroundColor(String backgroundColor);
}
