/*
 * Tracking action that adds a list of product items to the shared type, params and extras
 * inherited from TrackingAction.
 */
package com.telbero.android.lib.controller.tracking.event;

import java.util.List;
import java.util.Map;

public final class CartAction extends TrackingAction {
    public List<ProductItem> items;

    public CartAction(int type, List<ProductItem> items, Map<String, Object> params, Map<String, Object> extras) {
        super(type, params, extras);
        this.items = items;
    }
}
