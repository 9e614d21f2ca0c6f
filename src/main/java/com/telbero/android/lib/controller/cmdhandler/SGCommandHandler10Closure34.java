/*
 * Builds a one-entry HashMap whose key "+targetMenu" maps to the String class object.
 */
package com.telbero.android.lib.controller.cmdhandler;

import java.util.HashMap;

class SGCommandHandler10Closure34 extends HashMap<String, Object> {
   SGCommandHandler10Closure34(SGCommandHandler_1_0 commandHandler) {
      this.put("+targetMenu", String.class);
   }
}
