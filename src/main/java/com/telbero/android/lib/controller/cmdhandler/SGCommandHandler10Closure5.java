package com.telbero.android.lib.controller.cmdhandler;

import java.util.HashMap;

// Parameter names mapped to their expected value types.
class SGCommandHandler10Closure5 extends HashMap<String, Object> {
    SGCommandHandler10Closure5(SGCommandHandler_1_0 commandHandler) {
        this.put("name", String.class);
        // "+value" is recorded as Object.class, the widest type among these entries.
        this.put("+value", Object.class);
        this.put("+timeout", Double.class);
    }
}
