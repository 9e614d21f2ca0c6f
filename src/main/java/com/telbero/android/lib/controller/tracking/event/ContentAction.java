package com.telbero.android.lib.controller.tracking.event;

import java.util.Map;

public final class ContentAction extends TrackingAction {
    public String first;
    public String second;
    public String third;
    public String fourth;

    public ContentAction(int type, String first, String second, String third, String fourth, Map<String, Object> params, Map<String, Object> extras) {
        super(type, params, extras);
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }
}
