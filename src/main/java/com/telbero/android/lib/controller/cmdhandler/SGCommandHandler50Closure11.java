/*
 * Describes the parameters of a command that carries net and gross values, one Class per key, plus
 * a nested restrictions map. The entries are put in the constructor, so the map is ready when
 * construction returns.
 */
package com.telbero.android.lib.controller.cmdhandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class SGCommandHandler50Closure11 extends HashMap<String,Object> {
    final SGCommandHandler_5_0 handler;

    SGCommandHandler50Closure11(SGCommandHandler_5_0 handler) {
                this.handler = handler;
                put("valueNet", Double.class);
                put("valueGross", Double.class);
                put("+type", String.class);
                put("+id", String.class);
                // The item count is typed Double, like the money values, rather than Integer.
                put("+numItems", Double.class);
                put("+paymentInfoAvailable", Boolean.class);
                put("+currency", String.class);
                put("+customParams", Map.class);
                put("+restrictions", new HashMap<String,Object>() {{
                        put("blacklist", Boolean.class);
                        put("trackers", List.class);
                }});
    }
}
