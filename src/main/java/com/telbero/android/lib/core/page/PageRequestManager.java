/*
 * Sits between page callers, the shared cache store and the request dispatcher. requestPage
 * returns a cached page or starts one dispatcher request per page id, kept in pendingRequests
 * until onPageLoaded stores the page and drops the id. fetchCachedPage does the same for resources
 * through a RequestStore, queuing at most one PendingRequest per URL, and cancelAll flags and
 * forgets those requests.
 */
package com.telbero.android.lib.core.page;

import com.telbero.android.app.ControllerRegistry;
import com.telbero.android.lib.config.AppConfig;
import com.telbero.android.lib.controller.logging.LocalLogger;
import com.telbero.android.lib.core.cache.PageEntry;
import com.telbero.android.lib.core.cache.ResourceEntry;
import com.telbero.android.lib.core.net.resource.request.PendingRequest;
import com.telbero.android.lib.core.net.resource.request.RequestStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class PageRequestManager implements PageRequestHandler {
    private String tag;
    /**
     * Page ids with a request in flight; an id in this list blocks a second dispatcher request for
     * it.
     */
    private List<String> pendingRequests;
    private RequestStore requestStore = new RequestStore();

    public PageRequestManager() {
        this.tag = getClass().getSimpleName();
        this.pendingRequests = Collections.synchronizedList(new ArrayList<String>());
    }

    @Override
    public final ResourceEntry fetchCachedPage(String url, Map<String, String> params) {
        final ResourceEntry cachedPage;

        // With resource requests disabled nothing is looked up or queued, and null is returned.
        if (!AppConfig.resourceRequestsDisabled) {
            cachedPage = ControllerRegistry.cacheStore.getResourceEntry(url);

            if (cachedPage == null) {

                RequestStore store = requestStore;
                PendingRequest request = store.requests.get(url);

                // An existing entry means a request for this URL is already queued, so a repeated
                // cache miss adds nothing and the new params are not used.
                if (request == null) {
                    request = new PendingRequest(20000, 0, url, params, store);
                    store.requests.put(url, request);
                    LocalLogger.verbose(store.tag, "Created new request for url: " + url);
                    ControllerRegistry.dataStore.requestQueue.add(request);
                }
            }
        } else {
            cachedPage = null;
        }

        return cachedPage;
    }

    @Override
    public final PageEntry requestPage(String pageId, boolean ignoreCache) {

        PageEntry savedPage = ControllerRegistry.cacheStore.getPageEntry(pageId);

        // A miss returns null whether or not this call starts a request.
        if (savedPage == null) {

            if (!pendingRequests.contains(pageId)) {
                LocalLogger.verbose(tag, "Start request for: " + pageId);
                pendingRequests.add(pageId);
                ControllerRegistry.requestDispatcher.requestPage(pageId, ignoreCache);

            } else {
                LocalLogger.verbose(tag, "request for " + pageId + " started already.");

            }
        } else {
            LocalLogger.debugRemote(tag, "Page is found in cache: " + pageId, true);
        }

        return savedPage;
    }

    @Override
    public final void forwardPage(String bodyString, String contentType, String pageIdentifier, String transactionKey) {
        ControllerRegistry.requestDispatcher.forwardPage(bodyString, contentType, pageIdentifier, transactionKey);
    }

    @Override
    public final void cancelAll() {
        RequestStore store = requestStore;
        Iterator<Map.Entry<String, PendingRequest>> entries = store.requests.entrySet().iterator();

        while (entries.hasNext()) {
            Map.Entry<String, PendingRequest> next = entries.next();
            // Each request is flagged cancelled before the map is cleared, so a later fetch of the
            // same URL creates and queues a new request.
            next.getValue().cancelled = true;
        }

        store.requests.clear();
    }

    @Override
    public final void onPageLoaded(String identifier, String baseUrl, String content, String bucket, long maxAge) {
        // Removing an id that was never pending does nothing; the page is cached either way, with
        // a null bucket stored as an empty string.
        if (pendingRequests.remove(identifier)) {
            LocalLogger.verbose(tag, "request for " + identifier + " responded successfully.");
        }

        ControllerRegistry.cacheStore.putPageEntry(identifier, new PageEntry(content, baseUrl, bucket == null ? "" : bucket, maxAge));
    }
}
