/*
 * Maps url to String and +restrictions to a nested map with blacklist as Boolean and trackers as
 * List. The map is filled during construction.
 */
package com.telbero.android.lib.controller.cmdhandler;

import java.util.HashMap;
import java.util.List;

class SGCommandHandler50Closure22 extends HashMap<String,Object> {
    final SGCommandHandler_5_0 handler;

    SGCommandHandler50Closure22(SGCommandHandler_5_0 handler) {
                this.handler = handler;
                put("url", String.class);
                put("+restrictions", new HashMap<String,Object>() {{
                        put("blacklist", Boolean.class);
                        put("trackers", List.class);
                }});
    }
}
