/*
 * Tracking action describing one item by name, brand, category and variant strings, alongside the
 * shared type, params and extras. Any of the strings may be null, since they are stored unchecked.
 */
package com.telbero.android.lib.controller.tracking.event;

import java.util.Map;

public final class ItemAction extends TrackingAction {
    public String name;
    public String brand;
    public String category;
    public String variant;

    public ItemAction(int type, String name, String brand, String category, String variant, Map<String, Object> params, Map<String, Object> extras) {
        super(type, params, extras);
        this.name = name;
        this.brand = brand;
        this.category = category;
        this.variant = variant;
    }
}
