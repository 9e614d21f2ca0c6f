/*
 * Builds a two-entry HashMap: "name" maps to String.class, and "serial" maps to Double.class
 * rather than an integer type.
 */
package com.telbero.android.lib.controller.cmdhandler;

import java.util.HashMap;

class SGCommandHandler10Closure4 extends HashMap<String, Object> {
   SGCommandHandler10Closure4(SGCommandHandler_1_0 commandHandler) {
      this.put("name", String.class);
      this.put("serial", Double.class);
   }
}
