/*
 * Maps six parameter names to expected value classes; each key is put once, so none is
 * overwritten.
 */
package com.telbero.android.lib.controller.cmdhandler;

import java.util.HashMap;

// Parameter names mapped to their expected value types.
class SGCommandHandler10Closure48 extends HashMap<String, Object> {
    SGCommandHandler10Closure48(SGCommandHandler_1_0 commandHandler) {
        this.put("+serial", String.class);
        // Status is expected as a Double, not an Integer.
        this.put("status", Double.class);
        this.put("+body", String.class);
        this.put("+pageId", String.class);
        this.put("+bodyContentType", String.class);
        this.put("+maxAge", Double.class);
    }
}
