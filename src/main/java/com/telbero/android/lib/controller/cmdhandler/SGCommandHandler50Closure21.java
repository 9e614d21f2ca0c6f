/*
 * Holds a single entry, trackerName typed as String, along with a final reference to the handler.
 */
package com.telbero.android.lib.controller.cmdhandler;

import java.util.HashMap;

class SGCommandHandler50Closure21 extends HashMap<String,Object> {
    final SGCommandHandler_5_0 handler;

    SGCommandHandler50Closure21(SGCommandHandler_5_0 handler) {
                this.handler = handler;
                put("trackerName", String.class);
    }
}
