/*
 * Maps pageId, content, baseUrl and maxAge to the Class each value should have.
 */
package com.telbero.android.lib.controller.cmdhandler;

import java.util.HashMap;

// Parameter names mapped to their expected value types.
class SGCommandHandler10Closure45 extends HashMap<String, Object> {
    SGCommandHandler10Closure45(SGCommandHandler_1_0 commandHandler) {
        this.put("pageId", String.class);
        this.put("content", String.class);
        this.put("baseUrl", String.class);
        // Expects a Double, and the key includes the plus.
        this.put("+maxAge", Double.class);
    }
}
