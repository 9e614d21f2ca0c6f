/*
 * Stand-in for Fabric's PriorityThreadPoolExecutor (io.fabric.sdk.android.services.concurrency): create() makes its
 * executor.
 */
package io.fabric.sdk.android.services.concurrency;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class PriorityThreadPoolExecutor {

    public static ExecutorService create() {
        return Executors.newSingleThreadExecutor();
    }
}
