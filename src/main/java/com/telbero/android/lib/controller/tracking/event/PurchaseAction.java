/*
 * Tracking action for a completed purchase. It holds an order id and currency, amounts for total,
 * tax, shipping, discount and revenue, a payment method, a coupon, a test flag and the purchased
 * product items.
 */
package com.telbero.android.lib.controller.tracking.event;

import java.util.List;
import java.util.Map;

public final class PurchaseAction extends TrackingAction {
    public String orderId;
    public String currency;
    public Double total;
    public Double tax;
    public Double shipping;
    public Double discount;
    public Double revenue;
    public String paymentMethod;
    public String coupon;
    private Boolean isTest;
    public List<ProductItem> items;

    /**
     * Arguments map one to one onto the fields in declaration order. Items is kept as the given
     * list reference, so later changes to that list show through this action.
     */
    public PurchaseAction(int type, String orderId, String currency, Double total, Double tax, Double shipping, Double discount, Double revenue, String paymentMethod, String coupon, Boolean isTest, List<ProductItem> items, Map<String, Object> params, Map<String, Object> extras) {
        super(type, params, extras);
        this.orderId = orderId;
        this.currency = currency;
        this.total = total;
        this.tax = tax;
        this.shipping = shipping;
        this.discount = discount;
        this.revenue = revenue;
        this.paymentMethod = paymentMethod;
        this.coupon = coupon;
        this.isTest = isTest;
        this.items = items;
    }
}
