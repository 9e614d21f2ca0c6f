/*
 * Tracking action identifying an item by id, name and category, together with a quantity.
 */
package com.telbero.android.lib.controller.tracking.event;

import java.util.Map;

public final class QuantityAction extends TrackingAction {
    public String id;
    public String name;
    public String category;
    /**
     * Quantity is a boxed Long here, while ProductItem holds its quantity as a Double.
     */
    public Long quantity;

    public QuantityAction(int type, String id, String name, String category, Long quantity, Map<String, Object> params, Map<String, Object> extras) {
        super(type, params, extras);
        this.id = id;
        this.name = name;
        this.category = category;
        this.quantity = quantity;
    }
}
