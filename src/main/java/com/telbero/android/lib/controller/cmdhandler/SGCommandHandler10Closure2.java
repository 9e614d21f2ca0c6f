/*
 * Builds a two-entry HashMap: "event" maps to String.class and "+parameters" maps to the raw
 * List.class.
 */
package com.telbero.android.lib.controller.cmdhandler;

import java.util.HashMap;
import java.util.List;

class SGCommandHandler10Closure2 extends HashMap<String, Object> {
   SGCommandHandler10Closure2(SGCommandHandler_1_0 commandHandler) {
      this.put("event", String.class);
      this.put("+parameters", List.class);
   }
}
