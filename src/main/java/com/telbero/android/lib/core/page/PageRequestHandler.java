/*
 * Contract for page loading: look up or request a page, forward a page body, store a loaded page,
 * fetch or queue cached resources, and cancel queued resource requests.
 */
package com.telbero.android.lib.core.page;

import com.telbero.android.lib.core.cache.PageEntry;
import com.telbero.android.lib.core.cache.ResourceEntry;

import java.util.Map;

public interface PageRequestHandler {
    PageEntry requestPage(String pageId, boolean ignoreCache);

    void forwardPage(String bodyString, String contentType, String pageIdentifier, String transactionKey);

    void onPageLoaded(String pageId, String baseUrl, String content, String bucket, long maxAge);

    ResourceEntry fetchCachedPage(String url, Map<String, String> params);

    void cancelAll();
}
