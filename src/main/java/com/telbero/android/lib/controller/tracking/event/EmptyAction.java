/*
 * Tracking action with only the shared type, params and extras; its shape is the same as
 * BareAction's.
 */
package com.telbero.android.lib.controller.tracking.event;

import java.util.Map;

public final class EmptyAction extends TrackingAction {
    public EmptyAction(int type, Map<String, Object> params, Map<String, Object> extras) {
        super(type, params, extras);
    }
}
