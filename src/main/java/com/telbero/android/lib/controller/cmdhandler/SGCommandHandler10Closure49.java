/*
 * Maps five parameter names to expected value classes, with serial and src keyed without a plus
 * sign.
 */
package com.telbero.android.lib.controller.cmdhandler;

import java.util.HashMap;

// Parameter names mapped to their expected value types.
class SGCommandHandler10Closure49 extends HashMap<String, Object> {
    SGCommandHandler10Closure49(SGCommandHandler_1_0 commandHandler) {
        this.put("serial", String.class);
        this.put("src", String.class);
        // Only flag in this map, expected as Boolean.
        this.put("+noCache", Boolean.class);
        this.put("+body", String.class);
        this.put("+bodyContentType", String.class);
    }
}
