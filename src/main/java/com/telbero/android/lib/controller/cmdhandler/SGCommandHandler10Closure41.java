/*
 * Builds a HashMap whose "lineItems" value is an anonymous ArrayList subclass holding one map of
 * five String.class entries, alongside three top-level String.class entries.
 */
package com.telbero.android.lib.controller.cmdhandler;

import java.util.ArrayList;
import java.util.HashMap;

class SGCommandHandler10Closure41 extends HashMap<String, Object> {
   SGCommandHandler10Closure41(SGCommandHandler_1_0 commandHandler) {
      this.put("lineItems", new ArrayList<Object>() {
         {
            this.add(new HashMap<String, Object>() {
               {
                  this.put("description", String.class);
                  this.put("unitPrice", String.class);
                  this.put("totalPrice", String.class);
                  this.put("quantity", String.class);
                  this.put("role", String.class);
               }
            });
         }
      });
      // "totalPrice" appears both here and inside the line-item map, but they live in separate
      // HashMaps, so neither put replaces the other.
      this.put("currencyCode", String.class);
      this.put("totalPrice", String.class);
      this.put("googleTransactionId", String.class);
   }
}
