/*
 * GZIPInputStream subclass that exposes the protected end-of-stream flag and lets the source
 * stream be replaced. ChunkedResponseStream uses it to decompress one gzip stream spread over
 * successive chunk buffers.
 */
package com.telbero.android.lib.core.connection.stream;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

/**
 * Reader to read from an gzip Inputstream
 * 
 */

public final class GzipStreamReader extends GZIPInputStream {

	public GzipStreamReader(InputStream in) throws IOException {
		super(in);
	}

	public final boolean isEndOfStream() {
		return this.eos;
	}

	public final void setInput(InputStream in) {
		// Only the source is swapped; the inflater and its state stay as they are.
		this.in = in;
	}

}
