package com.telbero.android.lib.controller.tracking.event;

import java.util.List;
import java.util.Map;

public final class ListsAction extends TrackingAction {
    public List<Map<String, Object>> items;
    public List<Map<String, Object>> extras2;

    public ListsAction(int type, List<Map<String, Object>> items, List<Map<String, Object>> extras2, Map<String, Object> extras) {
        super(type, null, extras);
        this.items = items;
        this.extras2 = extras2;
    }
}
