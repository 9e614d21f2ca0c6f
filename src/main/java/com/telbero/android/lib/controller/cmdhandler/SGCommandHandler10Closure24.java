/*
 * Builds a two-entry HashMap: "notificationId" maps to String.class and "cmds" maps to List.class,
 * and neither key has a "+" prefix.
 */
package com.telbero.android.lib.controller.cmdhandler;

import java.util.HashMap;
import java.util.List;

class SGCommandHandler10Closure24 extends HashMap<String, Object> {
   SGCommandHandler10Closure24(SGCommandHandler_1_0 commandHandler) {
      this.put("notificationId", String.class);
      this.put("cmds", List.class);
   }
}
