package com.telbero.android.lib.core.connection.stream;

import java.io.InputStream;

/**
 * Container for the inputstream. Must be of type InputStream.
 * 
 */
public final class StreamHolder {
	/**
	 * Public and mutable. The constructor accepts only a ChunkedResponseStream.
	 */
	public InputStream inputStream;

	public StreamHolder(ChunkedResponseStream inputStream) {
		this.inputStream = inputStream;
	}
}
