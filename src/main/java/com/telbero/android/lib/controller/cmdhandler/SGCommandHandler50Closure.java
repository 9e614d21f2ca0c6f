/*
 * Builds a map from each parameter name to the Class its value should have. The constructor fills
 * the map, so it is complete as soon as it is created.
 */
package com.telbero.android.lib.controller.cmdhandler;

import java.util.HashMap;
import java.util.Map;

class SGCommandHandler50Closure extends HashMap<String,Object> {
    final SGCommandHandler_5_0 handler;

    SGCommandHandler50Closure(SGCommandHandler_5_0 handler) {
                this.handler = handler;
                // Keys beginning with + keep that sign as part of the string, so a lookup must use
                // "+title", not "title".
                put("src", String.class);
                put("+title", String.class);
                put("+previewSrc", String.class);
                put("+previewParams", Map.class);
                put("+targetTab", String.class);
                put("+nonUserInteractionViewChange", Boolean.class);
    }
}
