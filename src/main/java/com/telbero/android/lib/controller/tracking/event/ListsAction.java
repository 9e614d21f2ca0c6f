/*
 * Tracking action carrying lists of custom dimension maps and custom metric maps, plus extras.
 */
package com.telbero.android.lib.controller.tracking.event;

import java.util.List;
import java.util.Map;

public final class ListsAction extends TrackingAction {
    public List<Map<String, Object>> customDimensions;
    public List<Map<String, Object>> customMetrics;

    public ListsAction(int type, List<Map<String, Object>> customDimensions, List<Map<String, Object>> customMetrics, Map<String, Object> extras) {
        // Passes null for params, so params is null right after construction and only extras
        // reaches the base class.
        super(type, null, extras);
        this.customDimensions = customDimensions;
        this.customMetrics = customMetrics;
    }
}
