/*
 * Builds a one-entry HashMap whose key "src" maps to the String class object.
 */
package com.telbero.android.lib.controller.cmdhandler;

import java.util.HashMap;

class SGCommandHandler10Closure19 extends HashMap<String, Object> {
   SGCommandHandler10Closure19(SGCommandHandler_1_0 commandHandler) {
      this.put("src", String.class);
   }
}
