/*
 * Receives probe results; each method is called by the matching callback class in this package
 * once its script returns.
 */
package com.telbero.android.lib.controller.webview.javascript;

public interface ProbeListener {

	public void setHeight(int height);

	public void setWidth(int width);

	public void onLibDefined(boolean hasSgLibDefined);

	public void setBackgroundColor(String backgroundColor);

	public void setPullToRefreshFlag(String pullToRefreshFlag);
}
