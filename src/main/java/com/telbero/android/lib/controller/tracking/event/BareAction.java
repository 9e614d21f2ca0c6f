/*
 * Tracking action carrying only the shared type, params and extras, with no fields of its own.
 */
package com.telbero.android.lib.controller.tracking.event;

import java.util.Map;

public final class BareAction extends TrackingAction {
    public BareAction(int type, Map<String, Object> params, Map<String, Object> extras) {
        super(type, params, extras);
    }
}
