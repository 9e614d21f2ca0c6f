package com.telbero.android.lib.controller.cmdhandler;

import java.util.HashMap;

// Parameter names mapped to their expected value types.
class SGCommandHandler10Closure47 extends HashMap<String, Object> {
    SGCommandHandler10Closure47(SGCommandHandler_1_0 commandHandler) {
        // The only key is "src", with no "+" prefix.
        this.put("src", String.class);
    }
}
