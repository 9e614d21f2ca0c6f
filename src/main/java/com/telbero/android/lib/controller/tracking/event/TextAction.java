/*
 * Tracking action that adds one string value to the shared type, params and extras.
 */
package com.telbero.android.lib.controller.tracking.event;

import java.util.Map;

public final class TextAction extends TrackingAction {
    public String value;

    public TextAction(int type, String value, Map<String, Object> params, Map<String, Object> extras) {
        super(type, params, extras);
        this.value = value;
    }
}
