/*
 * Stand-in for Fabric (obfuscated as io.a.a.a.f), which starts crash-reporting kits. It keeps the instance it is
 * set up with and its kits; nothing is sent anywhere.
 */
package io.a.a.a;

import android.content.Context;
import android.os.Handler;

import io.a.a.a.a.b.x;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public class f {

    /** The Fabric instance set up, or null. */
    private static f instance;

    private final Map<Class<? extends p>, p> kits;

    public f(Context context, Map<Class<? extends p>, p> kits, ExecutorService executor, Handler handler, e logger,
            boolean debuggable, l callback, x idManager) {
        this.kits = kits;
    }

    /** Maps each kit to its class. */
    public static Map<Class<? extends p>, p> a(Collection<? extends p> kits) {
        Map<Class<? extends p>, p> map = new HashMap<>();
        for (p kit : kits) {
            map.put(kit.getClass(), kit);
        }
        return map;
    }

    /** Sets up the Fabric instance. */
    public static synchronized void a(f fabric) {
        instance = fabric;
    }
}
