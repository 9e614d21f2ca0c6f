/*
 * Every key in this schema begins with +, including +restrictions. Each value is a Class except
 * that nested map, which gives types for blacklist and trackers.
 */
package com.telbero.android.lib.controller.cmdhandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class SGCommandHandler50Closure16 extends HashMap<String,Object> {
    final SGCommandHandler_5_0 handler;

    SGCommandHandler50Closure16(SGCommandHandler_5_0 handler) {
                this.handler = handler;
                put("+query", String.class);
                put("+success", Boolean.class);
                put("+type", String.class);
                // hits is a count but is typed Double.
                put("+hits", Double.class);
                put("+customParams", Map.class);
                put("+restrictions", new HashMap<String,Object>() {{
                        put("blacklist", Boolean.class);
                        put("trackers", List.class);
                }});
    }
}
