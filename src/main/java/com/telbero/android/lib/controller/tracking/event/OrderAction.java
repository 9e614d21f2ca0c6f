/*
 * Tracking action for an order outcome. It holds total, tax and revenue amounts, a transaction id,
 * a coupon, a success flag and a payment method, on top of the shared type, params and extras.
 */
package com.telbero.android.lib.controller.tracking.event;

import java.util.Map;

public final class OrderAction extends TrackingAction {
    /**
     * Amounts are boxed Doubles, so an unknown value stays null and is never turned into 0.0. Code
     * that unboxes them must check for null first.
     */
    public Double total;
    public Double tax;
    public String transactionId;
    public String coupon;
    public Double revenue;
    public Boolean success;
    public String paymentMethod;

    public OrderAction(int type, Double total, Double tax, String transactionId, String coupon, Double revenue, Boolean success, String paymentMethod, Map<String, Object> params, Map<String, Object> extras) {
        super(type, params, extras);
        this.total = total;
        this.tax = tax;
        this.transactionId = transactionId;
        this.coupon = coupon;
        this.revenue = revenue;
        this.success = success;
        this.paymentMethod = paymentMethod;
    }
}
