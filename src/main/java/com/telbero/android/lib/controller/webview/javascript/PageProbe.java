package com.telbero.android.lib.controller.webview.javascript;

/**
 * Interface for probing the page via JavaScript
 *
 */
public interface PageProbe {

	/**
	 * Executes javascript to try and get the sgLib source
	 */
	public void checkSgLibDefined();

	/**
	 * Executes javascript to try and get the page height
	 */
	public void fetchHeight();

	/**
	 * Executes javascript to try and get the page width
	 */
	public void fetchWidth();

	/**
	 * Evaluates the given JavaScript in the web view
	 *
	 * @param script the script to evaluate
	 */
	public void evaluateScript(String script);

	/**
	 * Executes javascript to get the computed background-color of the HTML tag
	 */
	public void fetchBackgroundColor();

	/**
	 * Executes javascript to get the data-disallow-pull-to-refresh attribute of the HTML tag
	 */
	public void fetchPullToRefreshFlag();

}
