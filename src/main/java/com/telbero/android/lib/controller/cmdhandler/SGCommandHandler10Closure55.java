package com.telbero.android.lib.controller.cmdhandler;

import java.util.HashMap;

// Parameter names mapped to their expected value types.
class SGCommandHandler10Closure55 extends HashMap<String, Object> {
    SGCommandHandler10Closure55(SGCommandHandler_1_0 commandHandler) {
        // Here "mode" maps to String.class, whereas Closure43 registers it as Boolean.class.
        this.put("mode", String.class);
    }
}
