/*
 * Parameter spec for an item-based event: items, a '+'-prefixed position string and restrictions.
 * Prices are Double and the other item fields are strings, apart from a Double quantity.
 * Restrictions carry a blacklist flag and a trackers list.
 */
package com.telbero.android.lib.controller.cmdhandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class SGCommandHandler50Closure7 extends HashMap<String, Object> {
  SGCommandHandler50Closure7(SGCommandHandler_5_0 handler) {
    // The single map added to this list gives the fields expected in an items element, not a set
    // of actual items.
    put("items", new ArrayList<Object>() {
      {
        add(new HashMap<String, Object>() {
          {
            put("type", String.class);
            put("name", String.class);
            put("id", String.class);
            put("priceNet", Double.class);
            put("priceGross", Double.class);
            put("+quantity", Double.class);
            put("+categoryId", String.class);
            put("+categoryName", String.class);
            put("currency", String.class);
            put("+brand", String.class);
            put("+couponCode", String.class);
          }
        });
      }
    });
    put("+position", String.class);
    put("+restrictions", new HashMap<String, Object>() {
      {
        put("blacklist", Boolean.class);
        put("trackers", List.class);
      }
    });
  }
}
