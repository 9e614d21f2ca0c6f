package com.telbero.android.lib.controller.cmdhandler;

import java.util.HashMap;
import java.util.List;

// Parameter names mapped to their expected value types.
class SGCommandHandler10Closure53 extends HashMap<String, Object> {
    SGCommandHandler10Closure53(SGCommandHandler_1_0 commandHandler) {
        // List.class is the raw interface type, so element types are not recorded.
        this.put("onCompletion", List.class);
    }
}
