package com.telbero.android.lib.controller.cmdhandler;

import java.util.HashMap;

// Parameter names mapped to their expected value types.
class SGCommandHandler10Closure7 extends HashMap<String, Object> {
    SGCommandHandler10Closure7(SGCommandHandler_1_0 commandHandler) {
        this.put("+targetTab", String.class);
        this.put("+animation", String.class);
        // "+speedFactor" is recorded as Integer.class, while the numeric entries elsewhere use
        // Double.class.
        this.put("+speedFactor", Integer.class);
    }
}
