/*
 * Reads and writes cache variables through the shared cache store, wrapping each value in a
 * CacheEntry.
 */
package com.telbero.android.lib.controller.store;

import com.telbero.android.app.ControllerRegistry;
import com.telbero.android.lib.config.AppConfig;
import com.telbero.android.lib.core.cache.CacheEntry;

public final class CacheSaver {

    public void storeEntry(String key, String val) {
        // The middle CacheEntry argument is the literal string "null", not a null reference.
        saveEntry(new CacheEntry(val, "null", key));
        // The device id is additionally handed to the app configuration.
        if (key.equals("did")) {
            AppConfig.setDeviceId(val);
        }
    }

    /**
     * Passes both the id and defaultVal to the store's getVariable.
     */
    public static CacheEntry loadEntry(String id, String defaultVal) {
        return ControllerRegistry.cacheStore.getVariable(id, defaultVal);
    }

    public static void saveEntry(CacheEntry entry) {
        ControllerRegistry.cacheStore.putVariable(entry);
    }

}
