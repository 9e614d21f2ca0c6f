package com.telbero.android.lib.core.net.resource.request;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The resource requests that are under way, by url.
 */
public final class RequestStore {
    public final String tag = getClass().getSimpleName();
    public final Map<String, PendingRequest> requests = new ConcurrentHashMap<>();
}
