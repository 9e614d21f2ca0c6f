/*
 * Builds a one-entry HashMap whose key "+animation" maps to the String class object.
 */
package com.telbero.android.lib.controller.cmdhandler;

import java.util.HashMap;

class SGCommandHandler10Closure35 extends HashMap<String, Object> {
   SGCommandHandler10Closure35(SGCommandHandler_1_0 commandHandler) {
      this.put("+animation", String.class);
   }
}
