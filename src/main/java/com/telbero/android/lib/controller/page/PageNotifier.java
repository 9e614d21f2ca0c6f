/*
 * Contract for loading page HTML into SGWebView instances grouped by page identifier, and for
 * routing event data to one view.
 */
package com.telbero.android.lib.controller.page;

import com.telbero.android.lib.view.custom.SGWebView;

public interface PageNotifier {

    void loadCachedPage(SGWebView view, String identifier, String baseUrl, String content);

    void notifyViews(String identifier, String pageKey, String pageData);

    void addView(String identifier, SGWebView view);

    void deliverEvent(String viewId, int serial, String data, String pageId);
}
