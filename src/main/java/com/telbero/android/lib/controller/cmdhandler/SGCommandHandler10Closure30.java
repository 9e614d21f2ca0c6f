/*
 * Builds a one-entry HashMap whose key "+targetTab" maps to the String class object.
 */
package com.telbero.android.lib.controller.cmdhandler;

import java.util.HashMap;

class SGCommandHandler10Closure30 extends HashMap<String, Object> {
   SGCommandHandler10Closure30(SGCommandHandler_1_0 commandHandler) {
      this.put("+targetTab", String.class);
   }
}
