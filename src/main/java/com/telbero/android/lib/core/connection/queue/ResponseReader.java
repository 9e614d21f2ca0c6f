/*
 * Runs on its own thread and turns the socket input into payload maps passed to
 * HttpConnection.dispatch. The input is wrapped in a ChunkedResponseStream and then read as JSON
 * or MessagePack maps, depending on the connection's current response headers. Any IOException is
 * reported through onError.
 */
package com.telbero.android.lib.core.connection.queue;

import com.telbero.android.lib.controller.logging.LocalLogger;
import com.telbero.android.lib.core.connection.stream.ChunkedResponseStream;
import com.telbero.android.lib.core.connection.stream.JsonStreamReader;
import com.telbero.android.lib.core.connection.stream.MsgpackMapTemplate;
import com.telbero.android.lib.core.connection.stream.StreamHolder;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.msgpack.MessagePack;
import org.msgpack.unpacker.Unpacker;

public final class ResponseReader implements Runnable {
    private String tag;
    private HttpConnection connection;
    private ChunkedResponseStream reader;
    private InputStream input;

    public ResponseReader(HttpConnection connection, InputStream input) {
        this.tag = getClass().getSimpleName();
        this.connection = connection;
        this.input = input;
    }

    @SuppressWarnings("unchecked")
    public final void run() {
        try {
            LocalLogger.debug(this.tag, "New reader thread is created ->" + Thread.currentThread().getName());

            this.reader = new ChunkedResponseStream(this.input, this.connection);

            boolean streamingLoop = true;
            Map<String, Object> payload;

            // A fresh ResponseHeaders defaults to JSON, so the format depends on the headers held
            // when this switch runs.
            switch (connection.responseHeaders.payloadType) {
                case JSON:
                    final JsonStreamReader jsonReader = new JsonStreamReader(this.reader);

                    while (streamingLoop) {
                        payload = jsonReader.readJsonMap();

                        if (payload != null) {
                            connection.dispatch(payload);
                        } else {
                            streamingLoop = false;
                        }
                    }

                    // Reached only after readJsonMap returned null; the exception sends that end
                    // of stream through the catch below to onError.
                    throw new IOException("Force close connection for " + Thread.currentThread().getName());
                case MSGPACK:
                    final StreamHolder holder = new StreamHolder(this.reader);

                    while (streamingLoop) {
                        // A new MessagePack and Unpacker are made for each map, reading the same
                        // StreamHolder stream.
                        final MessagePack msg = new MessagePack();
                        final Unpacker unpacker = msg.createUnpacker(holder.inputStream);

                        payload = (Map<String, Object>) unpacker.read(new MsgpackMapTemplate());

                        if (payload != null) {
                            connection.dispatch(payload);
                        } else {
                            streamingLoop = false;
                        }
                    }
                    // After a null map the MessagePack path returns without calling onError.
                    break;
            }

        } catch (final IOException e) {
            LocalLogger.error(this.tag, "IOException in " + Thread.currentThread().getName());
            connection.onError(e);
        }
    }
}
