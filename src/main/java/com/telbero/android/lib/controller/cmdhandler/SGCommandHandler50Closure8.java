/*
 * Parameter spec for an item-based event with the same items and restrictions structure as
 * SGCommandHandler50Closure7. Its item template has no quantity or couponCode entry, and the map
 * has no position key. Prices are Double and the other item fields are strings.
 */
package com.telbero.android.lib.controller.cmdhandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class SGCommandHandler50Closure8 extends HashMap<String, Object> {
  SGCommandHandler50Closure8(SGCommandHandler_5_0 handler) {
    put("items", new ArrayList<Object>() {
      {
        add(new HashMap<String, Object>() {
          {
            put("priceNet", Double.class);
            put("priceGross", Double.class);
            put("currency", String.class);
            put("+categoryId", String.class);
            put("+categoryName", String.class);
            put("id", String.class);
            put("type", String.class);
            put("name", String.class);
            put("+brand", String.class);
          }
        });
      }
    });
    put("+restrictions", new HashMap<String, Object>() {
      {
        put("blacklist", Boolean.class);
        put("trackers", List.class);
      }
    });
  }
}
