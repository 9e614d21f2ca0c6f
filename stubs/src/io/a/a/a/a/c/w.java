/* Stand-in for Fabric's PriorityThreadPoolExecutor (obfuscated as io.a.a.a.a.c.w): a() makes its executor. */
package io.a.a.a.a.c;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class w {

    public static ExecutorService a() {
        return Executors.newSingleThreadExecutor();
    }
}
