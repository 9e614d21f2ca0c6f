/*
 * Runs on the thread that HttpConnection starts in its constructor: it names the thread, connects,
 * then every 19 seconds writes a keep-alive chunk while the socket stays open. An IOException
 * while writing goes to onError and ends the loop.
 */
package com.telbero.android.lib.core.connection.queue;

import com.telbero.android.lib.controller.logging.LocalLogger;
import com.telbero.android.lib.core.net.connection.HttpConstants;
import com.telbero.android.lib.core.connection.http.codec.ByteEncoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

final class ConnectionLoop implements Runnable {
    final HttpConnection connection;

    ConnectionLoop(HttpConnection connection) {
        this.connection = connection;
    }

    public final void run() {
        // connectionCount and handlerId are static, so the first loop in the process is handler
        // #1, and each later loop overwrites handlerId for every connection.
        Thread.currentThread().setName("Connection Handler #" + (HttpConnection.handlerId = ++HttpConnection.connectionCount));
        this.connection.connect();

        // The socket field is read again on each pass, so a socket replaced by a redirect keeps
        // being watched; if the first connect fails before a socket exists, the loop never runs.
        while (this.connection.socket != null && !this.connection.socket.isClosed()) {
            try {
                Thread.sleep(19000L);

                if (connection.socket.isClosed()) {
                    continue;
                }

                byte[] bytes = ByteEncoder.encode("{}");// keep alive

                ByteArrayOutputStream singlePayload = new ByteArrayOutputStream();
                // Framed as one chunk of HTTP chunked encoding: hex length, CRLF, data, CRLF, so a
                // 26-byte body would be prefixed with "1a".
                singlePayload.write(Integer.toHexString(bytes.length).getBytes());
                singlePayload.write(HttpConstants.CRLF.getBytes());
                singlePayload.write(bytes);
                singlePayload.write(HttpConstants.CRLF.getBytes());

                synchronized (connection) {
                    connection.socket.getOutputStream().write(singlePayload.toByteArray());
                    connection.socket.getOutputStream().flush();
                }

                LocalLogger.debug(connection.tag, "sending keepAlive package.");
                singlePayload.close();
            } catch (final InterruptedException be) {
                continue;
            } catch (final IOException be) {
                connection.onError(be);
                break;
            }
        }
    }
}
