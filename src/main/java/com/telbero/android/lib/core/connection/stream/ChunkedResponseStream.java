/*
 * InputStream over an HTTP response that hides chunked transfer framing and, when the header says
 * so, gzip compression. The constructor reads the response header byte by byte, passes its parsed
 * properties to the HeaderCallback, and records whether the body is gzipped and chunked. Each read
 * calls fillBuffer, which for chunked bodies reads a hex size line and then exactly that many
 * bytes into chunkBuffer. Unchunked bodies are instead read up to end of stream into one buffer.
 * releaseBufferIfDone clears the buffer once it is drained, so the next read fetches the next
 * chunk.
 */
package com.telbero.android.lib.core.connection.stream;

import android.util.Log;

import com.telbero.android.lib.core.connection.http.codec.ChunkHeaderParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * Wraps all vital logic to read from the stream.
 * 
 */
public final class ChunkedResponseStream extends InputStream {

	private String logTag = ChunkedResponseStream.class.getSimpleName();

	private InputStream sourceStream;
	private ByteArrayInputStream chunkBuffer = null;
	private boolean hasLength = false;
	private InputStream readStream = null;
	private GzipStreamReader gzipStream = null;
	/**
	 * A value of -1 means no chunk size is known yet; readLine sets it, and a drained buffer
	 * resets it to -1.
	 */
	private int remainingBytes = -1;
	private boolean closed = false;
	private boolean gzipped = false;
	private boolean gzipPending = false;
	private HeaderCallback headerCallback;

	public ChunkedResponseStream(InputStream inputStream, HeaderCallback headerCallback) {
		super();
		this.headerCallback = headerCallback;
		this.sourceStream = inputStream;
		readHeader();
	}

	private void readHeader() {
		try {
			StringBuilder header = new StringBuilder();
			// Each byte is appended as a char until the parser finds the header end. If the stream
			// ends first, the IOException is caught below, leaving gzipped and hasLength false.
			while (!(ChunkHeaderParser.indexOfHeaderEnd(header.toString()) != -1)) {
				int headerByte = sourceStream.read();
				if (headerByte == -1) {
					throw new IOException("Stream closed before the end of the header");
				}
				header.append((char) headerByte);
			}
			String headerString = header.toString();
			HashMap<String, String> properties = ChunkHeaderParser
					.parse(headerString);
			headerCallback.onHeadersParsed(properties);
			gzipped = ChunkHeaderParser.isGzipped(properties);
			hasLength = ChunkHeaderParser.isChunked(properties);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Read the line for the chunk.
	 */
	private void readLine() {
		try {

			char lastChar;
			int tempRead;
			StringBuffer line = new StringBuffer();

			// Reads up to and including '\n'; end of stream marks the whole stream as closed.
			do {
				tempRead = sourceStream.read();
				if (tempRead == -1) {
					remainingBytes = -1;
					Log.w(logTag, "Closing Stream");
					closed = true;
					return;
				}
				lastChar = (char) tempRead;
				line = line.append(lastChar);
			} while (lastChar != '\n');
			String trimedLine = line.toString().trim();

			// The empty line, the CRLF that follows each chunk's data, is skipped by reading the
			// next line.
			if (trimedLine.length() == 0) {
				// Skip the frame line
				readLine();
			} else {
				parseChunkHeader(trimedLine);
			}

		} catch (IOException e) {
			e.printStackTrace();
			remainingBytes = -1;
			closed = true;
		}
	}

	private void parseChunkHeader(final String trimedLine) throws IOException {
		// The size is parsed as hex, so "1a" becomes 26. A line that is not hex throws
		// NumberFormatException, which is not caught by readLine.
		remainingBytes = Integer.parseInt(trimedLine, 16);

		if (remainingBytes == 0) {
			// last-chunk header: go on with the next line
			readLine();
		} else if (remainingBytes == 22 || remainingBytes == 2) {
			// skip the rest of this line before reading the next one
			int buf;
			do {
				buf = sourceStream.read();
			} while (buf != '\n' && buf != -1);
			readLine();
		}

	}

	@Override
	public final void close() throws IOException {
		Log.e(logTag, "Close is called!");
		sourceStream.close();
		if (readStream != null) {
			readStream.close();
		}
		if (gzipStream != null) {
			gzipStream.close();
		}

		if (chunkBuffer != null) {
			chunkBuffer.close();
		}
	}

	/**
	 * Blocking: Fill the buffer if needed.
	 * 
	 * @return false if the stream was marked as closed
	 * @throws IOException
	 */
	private boolean fillBuffer() throws IOException {
		// A new size line is read only for chunked bodies that have no chunk in progress.
		if (remainingBytes == -1) {
			if (hasLength) {
				readLine();
			}
		}
		if (closed) {
			Log.w(logTag, "Marked Stream as closed");
			return false;
		}

		// The loop stops at exactly remainingBytes for chunked bodies. For unchunked bodies it
		// never stops on count, so everything up to end of stream ends up in one buffer.
		if ((!hasLength || remainingBytes != -1) && chunkBuffer == null) {
			ByteArrayOutputStream overload = new ByteArrayOutputStream();
			int temp;
			int totalBytesCount = 0;
			do {
				temp = sourceStream.read();
				if (temp == -1) {
					// Cleanly closed
					break;
				}
				overload.write(temp);
				totalBytesCount++;

			} while (!(hasLength && totalBytesCount == remainingBytes));

			chunkBuffer = new ByteArrayInputStream(overload.toByteArray());

			// Each chunk is decompressed at once. While the gzip stream has not reached its end,
			// it is kept and fed the next chunk through setInput; once it ends, a new one is
			// created for the next chunk.
			if (gzipped) {
				if (gzipStream == null) {
					gzipStream = new GzipStreamReader(chunkBuffer);
				} else {
					gzipStream.setInput(chunkBuffer);
				}
				ByteArrayOutputStream buffer = new ByteArrayOutputStream();
				int b;
				
				// to catch problems with gzip encoding
				try {
					while ((b = gzipStream.read()) != -1) {
						buffer.write(b);
					}
				} catch (IOException e) {
					Log.w(logTag,
							"IOException Gzip, Try to continue");
				}
				
				// A truncated or failing gzip member leaves eos false, so the same reader
				// continues with the next chunk.
				if (!gzipStream.isEndOfStream()) {
					gzipPending = true;
				} else {
					gzipStream = null;
					gzipPending = false;
				}

				chunkBuffer = new ByteArrayInputStream(buffer.toByteArray());
			}
		}
		if (readStream == null) {
			if (chunkBuffer != null) {
				readStream = chunkBuffer;
			}
		}
		return true;
	}

	/**
	 * Only when both buffers are empty are they dropped and remainingBytes reset to -1, so that
	 * the next fillBuffer reads a new size line.
	 */
	private void releaseBufferIfDone() throws IOException {
		if (chunkBuffer != null && chunkBuffer.available() == 0
				&& readStream != null && readStream.available() == 0) {
			chunkBuffer.close();
			chunkBuffer = null;
			readStream = null;
			remainingBytes = -1;
		}
	}

	@Override
	public final int read() throws IOException {
		int result = -1;
		// Returns -1 once the stream has been marked closed.
		if (fillBuffer()) {
			if (readStream != null) {
				result = readStream.read();
			}
			releaseBufferIfDone();
		}
		return result;
	}

	@Override
	public final int read(byte[] b, int off, int len) throws IOException {
		int result = -1;
		// Unlike read(), the result is ignored here; a closed stream leaves readStream null, so
		// this returns -1.
		fillBuffer();
		if (readStream != null) {
			result = readStream.read(b, off, len);
		}
		releaseBufferIfDone();
		return result;
	}
}
