/*
 * Builds a one-entry HashMap whose key "enabled" maps to the Boolean class object.
 */
package com.telbero.android.lib.controller.cmdhandler;

import java.util.HashMap;

class SGCommandHandler10Closure12 extends HashMap<String, Object> {
   SGCommandHandler10Closure12(SGCommandHandler_1_0 commandHandler) {
      this.put("enabled", Boolean.class);
   }
}
