/*
 * Stand-in for Fabric (io.fabric.sdk.android.Fabric), which starts crash-reporting kits. It keeps the instance it is
 * set up with and its kits; nothing is sent anywhere.
 */
package io.fabric.sdk.android;

import android.content.Context;
import android.os.Handler;

import io.fabric.sdk.android.services.common.IdManager;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public class Fabric {

    /** The Fabric instance set up, or null. */
    private static Fabric instance;

    private final Map<Class<? extends Kit>, Kit> kits;

    public Fabric(Context context, Map<Class<? extends Kit>, Kit> kits, ExecutorService executor, Handler handler,
            DefaultLogger logger, boolean debuggable, InitializationCallback callback, IdManager idManager) {
        this.kits = kits;
    }

    /** Maps each kit to its class. */
    public static Map<Class<? extends Kit>, Kit> getKitMap(Collection<? extends Kit> kits) {
        Map<Class<? extends Kit>, Kit> map = new HashMap<>();
        for (Kit kit : kits) {
            map.put(kit.getClass(), kit);
        }
        return map;
    }

    /** Sets up the Fabric instance. */
    public static synchronized void setFabric(Fabric fabric) {
        instance = fabric;
    }

    /** Stand-in for Fabric.Builder: the fields the app fills before it builds Fabric. */
    public static class Builder {

        public final Context context;
        public Kit[] kits;
        public ExecutorService threadPoolExecutor;
        public Handler handler;
        public DefaultLogger logger;
        public boolean debuggable;
        public String appInstallIdentifier;
        public String appIdentifier;
        public InitializationCallback initializationCallback;

        public Builder(Context context) {
            this.context = context;
        }
    }
}
