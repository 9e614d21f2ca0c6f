/*
 * Builds a seven-entry HashMap from keys to Class objects, and "presentationType" is the only key
 * without a "+" prefix.
 */
package com.telbero.android.lib.controller.cmdhandler;

import java.util.HashMap;
import java.util.Map;

class SGCommandHandler10Closure26 extends HashMap<String, Object> {
   SGCommandHandler10Closure26(SGCommandHandler_1_0 commandHandler) {
      this.put("+src", String.class);
      this.put("+content", String.class);
      this.put("+baseUrl", String.class);
      this.put("presentationType", String.class);
      this.put("+timeout", Double.class);
      // This map stores Double.class here, while the maps in SGCommandHandler10Closure10, 32 and
      // 36 store Integer.class under "+speedFactor".
      this.put("+speedFactor", Double.class);
      this.put("+notificationParams", Map.class);
   }
}
