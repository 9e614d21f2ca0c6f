/*
 * Builds a four-entry HashMap in which every value is String.class; "src" and
 * "defaultPresentationType" have no "+" prefix, while "+targetMenu" and "+gestureRecognizer" do.
 */
package com.telbero.android.lib.controller.cmdhandler;

import java.util.HashMap;

class SGCommandHandler10Closure33 extends HashMap<String, Object> {
   SGCommandHandler10Closure33(SGCommandHandler_1_0 commandHandler) {
      this.put("src", String.class);
      this.put("defaultPresentationType", String.class);
      this.put("+targetMenu", String.class);
      this.put("+gestureRecognizer", String.class);
   }
}
