/*
 * Builds a one-entry HashMap whose key "events" maps to the raw List.class object.
 */
package com.telbero.android.lib.controller.cmdhandler;

import java.util.HashMap;
import java.util.List;

class SGCommandHandler10Closure3 extends HashMap<String, Object> {
   SGCommandHandler10Closure3(SGCommandHandler_1_0 commandHandler) {
      this.put("events", List.class);
   }
}
