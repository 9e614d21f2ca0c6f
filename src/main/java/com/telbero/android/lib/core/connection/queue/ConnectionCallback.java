/*
 * Operations an HttpConnection calls on its owner: reading and updating serial counters, the
 * connection id and the gzip and force-close flags, sharing the request stack, and reporting
 * connection setup, incoming data and failures.
 */
package com.telbero.android.lib.core.connection.queue;

import com.telbero.android.lib.core.net.connection.SerializablePayload;

import java.util.Map;
import java.util.Stack;

public interface ConnectionCallback {
    void setForceCloseConnection(boolean forceClose);

    void onDisconnect();

    boolean isGzip();

    boolean isForceCloseConnection();

    void setShouldTryToReconnect(boolean shouldTryToReconnect);

    void onSerialSet(int clientSerial);

    void incrementClientSerial();

    int getServerSerial();

    void onConnectionEstablished(int handlerId);

    void onFailure(int handlerId, Throwable t);

    void onData(Map<String, Object> payload);

    void setConnectionId(String connectionId);

    void setGzip(boolean gzipCompression);

    String getConnectionId();

    int getClientSerial();

    /**
     * HttpConnection locks and notifies the returned object, which only reaches waiting threads if
     * each call returns the same stack.
     */
    Stack<SerializablePayload> getStack();

    void reconnect();

    void requeueRequest(SerializablePayload request);
}
