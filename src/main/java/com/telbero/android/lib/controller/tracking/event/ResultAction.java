package com.telbero.android.lib.controller.tracking.event;

import java.util.Map;

public final class ResultAction extends TrackingAction {
    public String type2;
    public Boolean success;
    public String message;
    private Double amount;

    public ResultAction(int type, String type2, Boolean success, String message, Double amount, Map<String, Object> params, Map<String, Object> extras) {
        super(type, params, extras);
        this.type2 = type2;
        this.success = success;
        this.message = message;
        this.amount = amount;
    }
}
