/*
 * Builds a nine-entry HashMap from keys to Class objects. The three keys without a "+" prefix map
 * to String.class, and the four flag keys map to Boolean.class; the raw List.class and Map.class
 * record only the container type.
 */
package com.telbero.android.lib.controller.cmdhandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class SGCommandHandler10Closure39 extends HashMap<String, Object> {
   SGCommandHandler10Closure39(SGCommandHandler_1_0 commandHandler) {
      this.put("currencyCode", String.class);
      this.put("totalPrice", String.class);
      this.put("merchantName", String.class);
      this.put("+phoneNumberRequired", Boolean.class);
      this.put("+shippingAddressRequired", Boolean.class);
      this.put("+allowDebitCard", Boolean.class);
      this.put("+allowPrepaidCard", Boolean.class);
      this.put("+allowedShippingCountrySpecifications", List.class);
      this.put("+clientData", Map.class);
   }
}
