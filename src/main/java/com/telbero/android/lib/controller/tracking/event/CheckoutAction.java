/*
 * Tracking action for a checkout step. It holds product items, an order id, and discount and tax
 * lists made of raw string-keyed maps, on top of the shared type, params and extras.
 */
package com.telbero.android.lib.controller.tracking.event;

import java.util.List;
import java.util.Map;

public final class CheckoutAction extends TrackingAction {
    public List<ProductItem> items;
    private String orderId;
    /**
     * Each discount or tax entry is a raw map, and this class reads none of its keys. Both lists
     * are stored as the references passed to the constructor.
     */
    private List<Map<String, Object>> discounts;
    private List<Map<String, Object>> taxes;

    public CheckoutAction(int type, List<ProductItem> items, String orderId, List<Map<String, Object>> discounts, List<Map<String, Object>> taxes, Map<String, Object> params, Map<String, Object> extras) {
        super(type, params, extras);
        this.items = items;
        this.orderId = orderId;
        this.discounts = discounts;
        this.taxes = taxes;
    }
}
