/*
 * Writer thread for one HttpConnection, sending requests as an HTTP chunked request body. It first
 * writes a header built from the connection's host, path, session id, serials, cookies and gzip
 * flag. It then loops: it waits on the request stack's monitor, takes the oldest request, formats
 * it with the current client serial, optionally encodes it, and writes it as one chunk. When
 * forced closing is on, only one request is sent and the body is ended with a zero-length chunk.
 */
package com.telbero.android.lib.core.connection.queue;

import com.telbero.android.app.ControllerRegistry;
import com.telbero.android.lib.controller.logging.LocalLogger;
import com.telbero.android.lib.core.net.connection.HttpConstants;
import com.telbero.android.lib.core.net.connection.SerializablePayload;
import com.telbero.android.lib.core.connection.http.codec.ByteEncoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * I'm writing your stream baby.
 * 
 */
public final class StreamWriter implements Runnable {
	/** Tag for the logging mechanism */
	private String logTag = this.getClass().getSimpleName();
	private HttpConnection connection;
	private OutputStream outputStream;
	private SerializablePayload currentRequest;
	private String currentPayload = null;
	private byte[] pendingBytes;
	private boolean firstIteration = true;

	public StreamWriter(HttpConnection connection, OutputStream outputStream) {
		this.connection = connection;
		this.outputStream = outputStream;
	}

	@Override
	public final void run() {
		try {

			// generate header
			List<Cookie> cookies = ControllerRegistry.httpClient.cookieJar
					.loadForRequest(HttpUrl.parse(connection.url));

			byte[] unencodedHeaders = ByteEncoder.encodeHeader(
					connection.host, connection.path, connection.callback.getConnectionId(),
					connection.getClientSerial(), connection.callback.getServerSerial(),
					cookies, connection.isGzip()).getBytes();

			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			// Write unecoded header
			buffer.write(unencodedHeaders);
			byte[] header = buffer.toByteArray();
			outputStream.write(header);

			// firstIteration guarantees one request per connection; after that, the loop continues
			// only while forced closing is off.
			while (firstIteration || !connection.isForceCloseConnection()) {
				LocalLogger.info(logTag,
						Thread.currentThread() + " before request stack");
				synchronized (connection.getRequestStack()) {
					// The wait is ended by notifyAll from enqueueRequest, requeueRequest,
					// onSerialSet or resetConnection.
					while (connection.getRequestStack().isEmpty() && !connection.socket.isClosed()) {
						connection.getRequestStack().wait();
					}

					// check if socket already dead
					if (connection.socket != null && connection.socket.isClosed()) {
						throw new IOException("Socket Dead from "
								+ Thread.currentThread().getName());
					}

					// Taking index 0 keeps the queue first-in-first-out.
					currentRequest = connection.getRequestStack().remove(0);
				}
				// A serial of -1 marks a request without its own serial, so the client serial is
				// advanced before the request is formatted with it.
				if (currentRequest.serial == -1) {
					connection.callback.incrementClientSerial();
				}

				// The request is recorded as pending on the connection before it is written.
				connection.pendingRedirects.add(currentRequest);
				currentPayload = currentRequest
						.toStringWithSerial(connection.getClientSerial());

				LocalLogger.info(logTag, Thread.currentThread()
						+ " WriterThread: " + currentPayload);

				if (!connection.isGzip()) {
					// Chunks are unencoded
					unencodedHeaders = currentPayload.getBytes();
				} else {
					// Chunks are encoded.
					unencodedHeaders = ByteEncoder.encode(currentPayload);

				}

				buffer = new ByteArrayOutputStream();
				// Needed for chunked stream in the hex string length
				buffer.write(Integer.toHexString(unencodedHeaders.length)
						.getBytes());

				buffer.write(HttpConstants.CRLF.getBytes());
				buffer.write(unencodedHeaders);
				buffer.write(HttpConstants.CRLF.getBytes());

				pendingBytes = buffer.toByteArray();

				try {
					synchronized (connection) {
						outputStream.write(pendingBytes);
					}
				} catch (Exception e) {
					// The request is put back at the front so that the next writer retries it
					// first, and the exception is rethrown to end this thread.
					connection.callback.requeueRequest(currentRequest);
					throw e;
				}

				if (connection.isForceCloseConnection()) {
					LocalLogger.info(logTag,
							"Stream connection not supported. Send ending characters.");
					// A zero-size chunk followed by an empty line ends the chunked body.
					outputStream.write(("0" + HttpConstants.CRLF + HttpConstants.CRLF).getBytes());
				}

				outputStream.flush();
				firstIteration = false;
			}

		} catch (Exception e) {
			e.printStackTrace();
			// a failed socket ends its reader too, which reports it to the connection;
			// on any other failure closing the socket does that
			if (!(e instanceof IOException)) {
				try {
					outputStream.close();
				} catch (IOException closeError) {
					closeError.printStackTrace();
				}
			}
		}
	}
}
