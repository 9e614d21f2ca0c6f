package com.telbero.android.lib.controller.cmdhandler;

import java.util.ArrayList;
import java.util.HashMap;

// Specification of a command collection: expected type for each key.
final class SGCommandHandlerUtilClosure extends HashMap<String, Object> {

    /**
     * "ver" must be a String and "cmds" an ArrayList.
     */
    SGCommandHandlerUtilClosure() {
        put("ver", String.class);
        put("cmds", ArrayList.class);
    }
}
