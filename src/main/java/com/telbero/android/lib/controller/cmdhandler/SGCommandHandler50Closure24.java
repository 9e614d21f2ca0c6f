/*
 * Maps name to String and +restrictions to a nested map of two types. Both entries are added in
 * the constructor after handler is assigned.
 */
package com.telbero.android.lib.controller.cmdhandler;

import java.util.HashMap;
import java.util.List;

class SGCommandHandler50Closure24 extends HashMap<String,Object> {
    final SGCommandHandler_5_0 handler;

    SGCommandHandler50Closure24(SGCommandHandler_5_0 handler) {
                this.handler = handler;
                put("name", String.class);
                put("+restrictions", new HashMap<String,Object>() {{
                        put("blacklist", Boolean.class);
                        put("trackers", List.class);
                }});
    }
}
