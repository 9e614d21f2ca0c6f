package com.telbero.android.lib.core.connection.stream;

import java.io.InputStream;

/**
 * Container for the inputstream. Must be of type InputStream.
 * 
 */
public final class StreamHolder {
	public InputStream stream;

	public StreamHolder(ChunkedResponseStream inputStream) {
		stream = inputStream;
	}
}
