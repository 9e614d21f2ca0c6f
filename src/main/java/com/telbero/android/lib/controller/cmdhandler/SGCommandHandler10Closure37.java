/*
 * Builds a three-entry HashMap in which each value is String.class: "src" has no prefix, while
 * "+content" and "+baseUrl" carry the "+" prefix.
 */
package com.telbero.android.lib.controller.cmdhandler;

import java.util.HashMap;

class SGCommandHandler10Closure37 extends HashMap<String, Object> {
   SGCommandHandler10Closure37(SGCommandHandler_1_0 commandHandler) {
      this.put("src", String.class);
      this.put("+content", String.class);
      this.put("+baseUrl", String.class);
   }
}
