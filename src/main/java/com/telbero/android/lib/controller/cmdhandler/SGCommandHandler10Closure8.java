package com.telbero.android.lib.controller.cmdhandler;

import java.util.HashMap;

// Parameter names mapped to their expected value types.
class SGCommandHandler10Closure8 extends HashMap<String, Object> {
    SGCommandHandler10Closure8(SGCommandHandler_1_0 commandHandler) {
        this.put("+targetTab", String.class);
        // Putting "src" after "+targetTab" has no effect on HashMap iteration order.
        this.put("src", String.class);
    }
}
