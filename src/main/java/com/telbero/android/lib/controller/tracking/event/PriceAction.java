/*
 * Tracking action pairing a name with a price and its currency. Price is a boxed Double and may be
 * null.
 */
package com.telbero.android.lib.controller.tracking.event;

import java.util.Map;

public final class PriceAction extends TrackingAction {
    public String name;
    public Double price;
    public String currency;

    public PriceAction(int type, String name, Double price, String currency, Map<String, Object> params, Map<String, Object> extras) {
        super(type, params, extras);
        this.name = name;
        this.price = price;
        this.currency = currency;
    }
}
