package com.telbero.android.lib.controller.cmdhandler;

import java.util.HashMap;
import java.util.Map;

// Parameter names mapped to their expected value types.
class SGCommandHandler10Closure58 extends HashMap<String, Object> {
    SGCommandHandler10Closure58(SGCommandHandler_1_0 commandHandler) {
        this.put("src", String.class);
        // Map.class is raw, so the key and value types of "+eventParams" are not recorded.
        this.put("+eventParams", Map.class);
        this.put("+animation", String.class);
    }
}
