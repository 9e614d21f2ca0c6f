/*
 * Maps each parameter name of this command to its value's Class, with a nested map of two entries
 * under +restrictions. No customParams key is defined here.
 */
package com.telbero.android.lib.controller.cmdhandler;

import java.util.HashMap;
import java.util.List;

class SGCommandHandler50Closure12 extends HashMap<String,Object> {
    final SGCommandHandler_5_0 handler;

    SGCommandHandler50Closure12(SGCommandHandler_5_0 handler) {
                this.handler = handler;
                put("type", String.class);
                put("id", String.class);
                put("+name", String.class);
                // network is put after +name, but HashMap keeps no insertion order, so the order
                // of these calls has no effect.
                put("network", String.class);
                put("+restrictions", new HashMap<String,Object>() {{
                        put("blacklist", Boolean.class);
                        put("trackers", List.class);
                }});
    }
}
