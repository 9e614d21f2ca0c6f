/*
 * Closes an HttpConnection's socket, if one exists, after telling its callback not to try to
 * reconnect; an IOException from close is ignored.
 */
package com.telbero.android.lib.core.connection.queue;

import java.io.IOException;

final class ConnectionCloser implements Runnable {
    final HttpConnection connection;

    ConnectionCloser(HttpConnection connection) {
        this.connection = connection;
    }

    public final void run() {
        try {
            if (connection.socket != null) {
                connection.callback.setShouldTryToReconnect(false);
                connection.socket.close();
            }
        } catch (IOException e) {
            // we don't care about it
        }
    }
}
