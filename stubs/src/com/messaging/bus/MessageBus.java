/*
 * Stand-in for the message bus (com.messaging.bus.MessageBus) the app hands its formatted command lines to; no such
 * library can be had. It keeps and logs each line it is given.
 */
package com.messaging.bus;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class MessageBus {

    /** The lines posted, in order. */
    public static final List<String> messages = new ArrayList<>();

    private MessageBus() {
    }

    public static synchronized void post(String message) {
        messages.add(message);
        Log.d("MessageBus", message);
    }
}
