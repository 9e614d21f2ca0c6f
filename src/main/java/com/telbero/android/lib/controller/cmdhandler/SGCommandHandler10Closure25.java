/*
 * Builds a one-entry HashMap whose key "notificationId" maps to String.class.
 */
package com.telbero.android.lib.controller.cmdhandler;

import java.util.HashMap;

class SGCommandHandler10Closure25 extends HashMap<String, Object> {
   SGCommandHandler10Closure25(SGCommandHandler_1_0 commandHandler) {
      this.put("notificationId", String.class);
   }
}
