/*
 * Maps category, action and name to String and +customParams to Map. There is no +restrictions
 * entry, so all four values are Class objects.
 */
package com.telbero.android.lib.controller.cmdhandler;

import java.util.HashMap;
import java.util.Map;

class SGCommandHandler50Closure20 extends HashMap<String,Object> {
    final SGCommandHandler_5_0 handler;

    SGCommandHandler50Closure20(SGCommandHandler_5_0 handler) {
                this.handler = handler;
                put("category", String.class);
                put("action", String.class);
                put("name", String.class);
                put("+customParams", Map.class);
    }
}
