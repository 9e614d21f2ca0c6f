/*
 * Builds a parameter schema with trackerName as String, +useNetPrices as Boolean, and
 * +configureEvents as a nested map whose fourteen keys each map to Boolean.class. The constructor
 * fills both levels.
 */
package com.telbero.android.lib.controller.cmdhandler;

import java.util.HashMap;

/**
 * Extending HashMap lets the schema be passed wherever a Map<String,Object> is expected.
 */
class SGCommandHandler50Closure2 extends HashMap<String,Object> {
    final SGCommandHandler_5_0 handler;

    SGCommandHandler50Closure2(SGCommandHandler_5_0 handler) {
                this.handler = handler;
                put("trackerName", String.class);
                put("+useNetPrices", Boolean.class);
                // Every nested event key has the + prefix and the Boolean type, so another event
                // would take one more put of the same form.
                put("+configureEvents", new HashMap<String,Object>() {{
                        put("+pageView", Boolean.class);
                        put("+customEvent", Boolean.class);
                        put("+timedEvent", Boolean.class);
                        put("+addToCart", Boolean.class);
                        put("+initiateCheckout", Boolean.class);
                        put("+purchase", Boolean.class);
                        put("+share", Boolean.class);
                        put("+like", Boolean.class);
                        put("+invite", Boolean.class);
                        put("+search", Boolean.class);
                        put("+campaign", Boolean.class);
                        put("+addToWishlist", Boolean.class);
                        put("+addedPaymentInfo", Boolean.class);
                        put("+completedRegistration", Boolean.class);
                }});
    }
}
