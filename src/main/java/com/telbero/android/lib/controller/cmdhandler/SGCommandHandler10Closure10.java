/*
 * Builds a HashMap from three keys, each starting with "+", to Class objects: "+targetTab" and
 * "+animation" map to String, and "+speedFactor" maps to Integer.
 */
package com.telbero.android.lib.controller.cmdhandler;

import java.util.HashMap;

class SGCommandHandler10Closure10 extends HashMap<String, Object> {
   SGCommandHandler10Closure10(SGCommandHandler_1_0 commandHandler) {
      this.put("+targetTab", String.class);
      this.put("+animation", String.class);
      this.put("+speedFactor", Integer.class);
   }
}
