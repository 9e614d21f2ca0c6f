/*
 * Builds a one-entry HashMap whose key "googleTransactionId" maps to String.class.
 */
package com.telbero.android.lib.controller.cmdhandler;

import java.util.HashMap;

class SGCommandHandler10Closure40 extends HashMap<String, Object> {
   SGCommandHandler10Closure40(SGCommandHandler_1_0 commandHandler) {
      this.put("googleTransactionId", String.class);
   }
}
