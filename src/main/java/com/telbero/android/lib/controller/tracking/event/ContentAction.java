/*
 * Tracking action describing a piece of content by type, id, name and network strings, over the
 * shared type, params and extras.
 */
package com.telbero.android.lib.controller.tracking.event;

import java.util.Map;

public final class ContentAction extends TrackingAction {
    public String contentType;
    public String id;
    public String name;
    public String network;

    /**
     * The int type goes to the base class as the action kind, while contentType is a separate
     * string that describes the content itself.
     */
    public ContentAction(int type, String contentType, String id, String name, String network, Map<String, Object> params, Map<String, Object> extras) {
        super(type, params, extras);
        this.contentType = contentType;
        this.id = id;
        this.name = name;
        this.network = network;
    }
}
