package com.telbero.android.lib.util;

/**
 * Helpers for the sources of web views: "sgapi:" page sources, "sgcmd:" command sources and urls.
 */
public final class StringUtils {

	private static final String PAGE_SCHEME = "sgapi:";
	private static final String COMMAND_SCHEME = "sgcmd:";

	private StringUtils() {
	}

	/**
	 * @return true if the source is a command collection ("sgcmd:{...}")
	 */
	public static boolean isCommand(String source) {
		return source != null && source.trim().startsWith(COMMAND_SCHEME);
	}

	/**
	 * @return true if the source names a page of the app ("sgapi:pageId"), which loads from the page cache
	 */
	public static boolean isInternalSource(String source) {
		return source != null && source.trim().startsWith(PAGE_SCHEME);
	}

	/**
	 * @return the page id of a page source ("sgapi:pageId" or "pageId")
	 */
	public static String toPageId(String source) {
		String pageId = source.trim();
		return pageId.startsWith(PAGE_SCHEME) ? pageId.substring(PAGE_SCHEME.length()) : pageId;
	}

	/**
	 * @return the source in one form for every way of writing it, so that it can serve as a key
	 */
	public static String normalizeSource(String source) {
		return isInternalSource(source) ? PAGE_SCHEME + toPageId(source) : source.trim();
	}
}
