package com.telbero.android.lib.core.net.resource.request;

import com.telbero.android.app.ControllerRegistry;
import com.telbero.android.lib.controller.logging.LocalLogger;
import com.telbero.android.lib.core.cache.ResourceEntry;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Loads one resource and puts it into the cache, retrying as often as given.
 */
public final class PendingRequest implements Runnable {
    public volatile boolean cancelled;
    private final int timeoutMs;
    private final int retries;
    private final String url;
    private final Map<String, String> params;
    private final RequestStore store;

    public PendingRequest(int timeoutMs, int retries, String url, Map<String, String> params, RequestStore store) {
        this.timeoutMs = timeoutMs;
        this.retries = retries;
        this.url = url;
        this.params = params;
        this.store = store;
    }

    @Override
    public void run() {
        OkHttpClient client = ControllerRegistry.httpClient.httpClient.newBuilder()
                .callTimeout(timeoutMs, TimeUnit.MILLISECONDS).build();
        Request.Builder request = new Request.Builder().url(url);
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                request.header(param.getKey(), param.getValue());
            }
        }
        for (int attempt = 0; attempt <= retries && !cancelled; attempt++) {
            try (Response response = client.newCall(request.build()).execute()) {
                if (response.isSuccessful() && !cancelled) {
                    int maxAge = response.cacheControl().maxAgeSeconds();
                    long validUntil = maxAge > 0 ? System.currentTimeMillis() + maxAge * 1000L : 0;
                    ControllerRegistry.cacheStore.putResourceEntry(url, new ResourceEntry(url, null, null,
                            response.code(), null, response.body().bytes(), validUntil));
                    break;
                }
            } catch (IOException e) {
                LocalLogger.warning(store.tag, "Request for " + url + " failed: " + e.getMessage());
            }
        }
        store.requests.remove(url);
    }
}
