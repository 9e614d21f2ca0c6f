/*
 * Tracking action reporting the result of a query as a success flag, a message and an amount, with
 * the shared type, params and extras.
 */
package com.telbero.android.lib.controller.tracking.event;

import java.util.Map;

public final class ResultAction extends TrackingAction {
    public String query;
    public Boolean success;
    public String message;
    private Double amount;

    public ResultAction(int type, String query, Boolean success, String message, Double amount, Map<String, Object> params, Map<String, Object> extras) {
        super(type, params, extras);
        this.query = query;
        this.success = success;
        this.message = message;
        this.amount = amount;
    }
}
