package com.telbero.android.lib.core.data.storage.local;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs the queued resource requests on two background threads.
 */
public final class DataStore {
    public final BlockingQueue<Runnable> requestQueue = new LinkedBlockingQueue<>();

    public DataStore() {
        new ThreadPoolExecutor(2, 2, 0L, TimeUnit.MILLISECONDS, requestQueue).prestartAllCoreThreads();
    }
}
