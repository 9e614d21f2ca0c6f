/*
 * Describes a transaction's parameters: the totals and currency as Classes, a list template for
 * items, and a nested restrictions map. Revenue, tax and shipping each appear as Double keys, with
 * gross and net versions of revenue and shipping. Every entry is set in the constructor, so the
 * map is complete on return.
 */
package com.telbero.android.lib.controller.cmdhandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class SGCommandHandler50Closure15 extends HashMap<String,Object> {
    final SGCommandHandler_5_0 handler;

    SGCommandHandler50Closure15(SGCommandHandler_5_0 handler) {
                this.handler = handler;
                put("id", String.class);
                put("affiliation", String.class);
                // The money amounts and tax all map to Double.class.
                put("revenueGross", Double.class);
                put("revenueNet", Double.class);
                put("tax", Double.class);
                put("shippingGross", Double.class);
                put("shippingNet", Double.class);
                put("currency", String.class);
                put("+type", String.class);
                put("+success", Boolean.class);
                // schema of a single purchased item
                put("items", new ArrayList<Object>() {{
                        // The one element is built with its own anonymous subclass. Its quantity,
                        // category and currency keys carry the + prefix, while type, name, id and
                        // both prices do not.
                        add(new HashMap<String,Object>() {{
                                put("type", String.class);
                                put("name", String.class);
                                put("id", String.class);
                                put("priceNet", Double.class);
                                put("priceGross", Double.class);
                                put("+quantity", Double.class);
                                put("+categoryId", String.class);
                                put("+categoryName", String.class);
                                put("+currency", String.class);
                        }});
                }});
                put("+customParams", Map.class);
                put("+restrictions", new HashMap<String,Object>() {{
                        put("blacklist", Boolean.class);
                        put("trackers", List.class);
                }});
    }
}
