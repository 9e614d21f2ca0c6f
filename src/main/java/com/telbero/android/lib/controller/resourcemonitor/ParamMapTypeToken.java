/*
 * A Gson TypeToken subclass that captures the type Map<String, Object>, for deserialising JSON
 * into such maps.
 */
package com.telbero.android.lib.controller.resourcemonitor;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

public final class ParamMapTypeToken extends TypeToken<Map<String, Object>> {
    final ResourceMonitor monitor;

    public ParamMapTypeToken(ResourceMonitor resourceMonitor) {
        this.monitor = resourceMonitor;
    }
}
