/*
 * Tracking action describing a viewed page by name, SKU and variant strings, with the shared type,
 * params and extras.
 */
package com.telbero.android.lib.controller.tracking.event;

import java.util.Map;

public final class PageViewAction extends TrackingAction {
    public String name;
    public String sku;
    public String variant;

    public PageViewAction(int type, String name, String sku, String variant, Map<String, Object> params, Map<String, Object> extras) {
        super(type, params, extras);
        this.name = name;
        this.sku = sku;
        this.variant = variant;
    }
}
