/*
 * Builds a HashMap whose three keys, "title", "imageURL" and "deepLink", have no "+" prefix and
 * each map to String.class.
 */
package com.telbero.android.lib.controller.cmdhandler;

import java.util.HashMap;

class SGCommandHandler10Closure22 extends HashMap<String, Object> {
   SGCommandHandler10Closure22(SGCommandHandler_1_0 commandHandler) {
      this.put("title", String.class);
      this.put("imageURL", String.class);
      this.put("deepLink", String.class);
   }
}
