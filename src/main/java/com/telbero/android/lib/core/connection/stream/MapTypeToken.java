package com.telbero.android.lib.core.connection.stream;

import java.util.Map;

/**
 * Gson TypeToken for Map<String, Object>, used by JsonStreamReader to deserialize responses.
 */
final class MapTypeToken extends
		com.google.gson.reflect.TypeToken<Map<String, Object>> {
	final JsonStreamReader reader;

	MapTypeToken(JsonStreamReader jsonStreamReader) {
		super();
		this.reader = jsonStreamReader;
	}

}
