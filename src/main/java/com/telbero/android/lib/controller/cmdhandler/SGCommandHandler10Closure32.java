/*
 * Builds a HashMap of three "+"-prefixed keys: "+presentationType" and "+targetMenu" map to
 * String.class, and "+speedFactor" maps to Integer.class.
 */
package com.telbero.android.lib.controller.cmdhandler;

import java.util.HashMap;

class SGCommandHandler10Closure32 extends HashMap<String, Object> {
   SGCommandHandler10Closure32(SGCommandHandler_1_0 commandHandler) {
      this.put("+presentationType", String.class);
      this.put("+targetMenu", String.class);
      this.put("+speedFactor", Integer.class);
   }
}
