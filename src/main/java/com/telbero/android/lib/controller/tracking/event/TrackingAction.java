/*
 * Abstract base shared by the action classes in this package. It holds an int action type, a
 * public params map and a private extras map, each stored exactly as passed to the constructor.
 */
package com.telbero.android.lib.controller.tracking.event;

import java.util.Map;

public abstract class TrackingAction {
    public int type;
    public Map<String, Object> params;
    private Map<String, Object> extras;

    public TrackingAction(int type, Map<String, Object> params, Map<String, Object> extras) {
        this.type = type;
        this.params = params;
        this.extras = extras;
    }
}
