/*
 * Tracking action holding four positional strings, first to fourth, alongside the shared type,
 * params and extras. All four fields are private.
 */
package com.telbero.android.lib.controller.tracking.event;

import java.util.Map;

public final class ViewAction extends TrackingAction {
    private String first;
    private String second;
    private String third;
    private String fourth;

    public ViewAction(int type, String first, String second, String third, String fourth, Map<String, Object> params, Map<String, Object> extras) {
        super(type, params, extras);
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }
}
