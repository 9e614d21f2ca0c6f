/*
 * Tracking action naming a screen and a page together with source and medium strings, over the
 * shared type, params and extras.
 */
package com.telbero.android.lib.controller.tracking.event;

import java.util.Map;

public final class ScreenAction extends TrackingAction {
    public String screen;
    public String page;
    public String source;
    public String medium;

    public ScreenAction(int type, String screen, String page, String source, String medium, Map<String, Object> params, Map<String, Object> extras) {
        super(type, params, extras);
        this.screen = screen;
        this.page = page;
        this.source = source;
        this.medium = medium;
    }
}
