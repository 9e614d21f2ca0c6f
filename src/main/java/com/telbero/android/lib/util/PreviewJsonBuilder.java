package com.telbero.android.lib.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the template content a preview page is shown with.
 */
public final class PreviewJsonBuilder {

	private PreviewJsonBuilder() {
	}

	/**
	 * @param previewParams the previewParams of the page that is opened, may be null
	 * @param cached        whether the page's content comes from the cache
	 * @return the previewParams with the "cached" flag
	 */
	public static JSONObject build(JSONObject previewParams, boolean cached) {
		JSONObject content = new JSONObject();
		try {
			if (previewParams != null) {
				content = new JSONObject(previewParams.toString());
			}
			content.put("cached", cached);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return content;
	}
}
