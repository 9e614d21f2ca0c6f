package com.telbero.android.lib.controller.cmdhandler;

import java.util.HashMap;

// Parameter names mapped to their expected value types.
class SGCommandHandler10Closure43 extends HashMap<String, Object> {
    SGCommandHandler10Closure43(SGCommandHandler_1_0 commandHandler) {
        // The value is Boolean.class itself, a type token, not a Boolean value.
        this.put("mode", Boolean.class);
    }
}
