package com.telbero.android.lib.core.connection.stream;

import java.util.HashMap;

/** Callback to notify the Http-Stream on new received headers. */
public interface HeaderCallback {
	
	/**
	 * Called once from the ChunkedResponseStream constructor, before any body byte is read.
	 */
	public void onHeadersParsed(HashMap<String, String> properties);
	
	
}
