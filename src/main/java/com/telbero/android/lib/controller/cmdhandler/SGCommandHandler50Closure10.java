/*
 * Fills a map that gives each expected parameter its value's Class. Under +restrictions it stores
 * a nested map instead of a Class, so a reader of this map must handle both kinds of value.
 */
package com.telbero.android.lib.controller.cmdhandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class SGCommandHandler50Closure10 extends HashMap<String,Object> {
    final SGCommandHandler_5_0 handler;

    SGCommandHandler50Closure10(SGCommandHandler_5_0 handler) {
                this.handler = handler;
                put("shortName", String.class);
                put("category", String.class);
                put("action", String.class);
                put("name", String.class);
                put("+customParams", Map.class);
                // The double-brace initializer makes an anonymous HashMap subclass, and a new one
                // is built for each instance.
                put("+restrictions", new HashMap<String,Object>() {{
                        put("blacklist", Boolean.class);
                        put("trackers", List.class);
                }});
    }
}
