/*
 * Parameter spec with a Boolean success, a '+'-prefixed name string, and a restrictions map
 * holding a blacklist flag and a trackers list.
 */
package com.telbero.android.lib.controller.cmdhandler;

import java.util.HashMap;
import java.util.List;

class SGCommandHandler50Closure6 extends HashMap<String, Object> {
  SGCommandHandler50Closure6(SGCommandHandler_5_0 handler) {
    put("success", Boolean.class);
    put("+name", String.class);
    put("+restrictions", new HashMap<String, Object>() {
      {
        put("blacklist", Boolean.class);
        put("trackers", List.class);
      }
    });
  }
}
