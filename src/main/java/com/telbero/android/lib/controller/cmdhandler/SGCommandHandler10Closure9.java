package com.telbero.android.lib.controller.cmdhandler;

import java.util.HashMap;

// Parameter names mapped to their expected value types.
class SGCommandHandler10Closure9 extends HashMap<String, Object> {
    SGCommandHandler10Closure9(SGCommandHandler_1_0 commandHandler) {
        this.put("+title", String.class);
        // Object.class records no narrower type for the "+navigationBarParams" entry.
        this.put("+navigationBarParams", Object.class);
    }
}
