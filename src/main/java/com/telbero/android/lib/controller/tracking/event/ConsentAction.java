/*
 * Tracking action recording a consent choice as a label and an enabled flag; as a boxed Boolean,
 * the flag may be null.
 */
package com.telbero.android.lib.controller.tracking.event;

import java.util.Map;

public final class ConsentAction extends TrackingAction {
    public String label;
    public Boolean enabled;

    /**
     * Takes enabled before label, which is the reverse of the field order, so check argument
     * positions at call sites.
     */
    public ConsentAction(int type, Boolean enabled, String label, Map<String, Object> params, Map<String, Object> extras) {
        super(type, params, extras);
        this.label = label;
        this.enabled = enabled;
    }
}
