package com.telbero.android.lib.util;

/**
 * Checks of the sources a web view is given.
 */
public final class WebViewUtil {

	private WebViewUtil() {
	}

	/**
	 * @return true if a web view can (re)load the source: a url, a page or a command collection
	 */
	public static boolean isValidSource(String source) {
		return source != null && source.trim().length() > 0;
	}
}
