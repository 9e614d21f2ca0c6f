/*
 * Parameter spec for a registration event: a registrationMethod string, a '+'-prefixed
 * customParams map, and restrictions with a blacklist flag and a trackers list.
 */
package com.telbero.android.lib.controller.cmdhandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class SGCommandHandler50Closure9 extends HashMap<String, Object> {
  SGCommandHandler50Closure9(SGCommandHandler_5_0 handler) {
    put("registrationMethod", String.class);
    put("+customParams", Map.class);
    put("+restrictions", new HashMap<String, Object>() {
      {
        put("blacklist", Boolean.class);
        put("trackers", List.class);
      }
    });
  }
}
