/*
 * Builds a two-entry HashMap in which "+minAccuracy" and "+timeout" both map to Double.class.
 */
package com.telbero.android.lib.controller.cmdhandler;

import java.util.HashMap;

class SGCommandHandler10Closure38 extends HashMap<String, Object> {
   SGCommandHandler10Closure38(SGCommandHandler_1_0 commandHandler) {
      this.put("+minAccuracy", Double.class);
      this.put("+timeout", Double.class);
   }
}
