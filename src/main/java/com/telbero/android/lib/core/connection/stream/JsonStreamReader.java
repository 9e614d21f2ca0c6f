/*
 * Turns a ChunkedResponseStream into decoded JSON maps. It reads characters in blocks of up to
 * 64K, appends them to a buffer, and after each block tries to parse the whole buffer. Once
 * parsing succeeds, Gson converts the object into a Map and the buffer is discarded.
 */
package com.telbero.android.lib.core.connection.stream;

import android.util.Log;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Map;

import org.json.JSONObject;

/**
 * Read from a stream and return a map.
 * 
 */
public final class JsonStreamReader {
	private String logTag = this.getClass().getSimpleName();
	private InputStreamReader reader;
	private StringBuffer buffer = null;

	public JsonStreamReader(ChunkedResponseStream inputStream) {
		this.reader = new InputStreamReader(inputStream);
	}

	@SuppressWarnings("unchecked")
	public final Map<String, Object> readJsonMap() throws IOException {
		if (buffer == null) {
			buffer = new StringBuffer();
		}

		while (true) {

			final int allocationSize = 1024 * 64;
			char[] tempBytes = new char[allocationSize];
			int readCount = reader.read(tempBytes, 0, allocationSize);
			// At end of stream, null is returned, and unparsed text stays in the buffer.
			if (readCount == -1) {
				break;
			}

			char[] tmpBuffer = Arrays.copyOf(tempBytes, readCount);
			buffer.append(tmpBuffer);

			try {
				// A parse failure here usually means the object is still incomplete, so reading
				// continues.
				JSONObject jsonObject = new JSONObject(buffer.toString());
				Type type = new MapTypeToken(this).getType();
				Map<String, Object> response = new Gson()
						.fromJson(jsonObject.toString(), type);
				buffer = null;
				return response;
			} catch (Exception e) {
				Log.w(logTag, "Cannot create json");
			}
		}
		return null;
	}
}
