/*
 * Builds a command message map with name, serial and input keys.
 */
package com.telbero.android.lib.controller.webview.message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PluginMessageBuilder {
    public static Map<String, Object> buildCommandMessage(String name, String serial, Object input) {
        Map<String, Object> result = new HashMap<>();
        result.put("name", name);
        result.put("serial", serial);
		// Map and List inputs are copied one level deep into new collections, so later changes to
		// the caller's collection do not alter the message; nested values and any other input,
		// including null, are stored as they are.
		if (input instanceof Map) {
			Map<Object, Object> copy = new HashMap<>();
			for (Map.Entry<Object, Object> entry : ((Map<Object, Object>) input).entrySet()) {
				copy.put(entry.getKey(), entry.getValue());
			}
			result.put("input", copy);
		} else if (input instanceof List) {
			List<Object> copy = new ArrayList<>();
			for (Object entry : (List<Object>) input) {
				copy.add(entry);
			}
			result.put("input", copy);
		} else {
			result.put("input", input);
		}
        return result;
    }
}
