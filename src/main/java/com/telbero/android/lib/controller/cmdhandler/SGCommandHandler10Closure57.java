package com.telbero.android.lib.controller.cmdhandler;

import java.util.HashMap;

// Parameter names mapped to their expected value types.
class SGCommandHandler10Closure57 extends HashMap<String, Object> {
    /**
     * This map starts empty, and get returns null for any name.
     */
    SGCommandHandler10Closure57(SGCommandHandler_1_0 commandHandler) {
    }
}
