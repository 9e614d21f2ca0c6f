/*
 * Holds the same five entries as the map in SGCommandHandler10Closure16, plus
 * "+navigationBarParams" mapped to Map.class, for six entries in all.
 */
package com.telbero.android.lib.controller.cmdhandler;

import java.util.HashMap;
import java.util.Map;

class SGCommandHandler10Closure17 extends HashMap<String, Object> {
   SGCommandHandler10Closure17(SGCommandHandler_1_0 commandHandler) {
      this.put("src", String.class);
      this.put("+title", String.class);
      this.put("+previewSrc", String.class);
      this.put("+previewParams", Map.class);
      this.put("+targetTab", String.class);
      this.put("+navigationBarParams", Map.class);
   }
}
