/*
 * Keeps a map from page identifier to the SGWebView instances showing that page, and pushes page
 * HTML into them. loadCachedPage fills one view from cached content and registers it through
 * addView, and notifyViews later reloads every live registered view of that identifier with fresh
 * data. deliverEvent instead finds a single view by numeric id through the current activity's web
 * view manager and hands it event data.
 */
package com.telbero.android.lib.controller.page;

import com.telbero.android.app.ControllerRegistry;
import com.telbero.android.lib.controller.logging.LocalLogger;
import com.telbero.android.lib.view.custom.SGWebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class WebViewPageNotifier implements PageNotifier {

    private String tag;
    /**
     * Entries are never removed here, so the lists keep views after they are deallocated and
     * notifyViews passes over them.
     */
    private Map<String, List<SGWebView>> viewsByIdentifier;

    public WebViewPageNotifier() {
        this.tag = getClass().getSimpleName();
        this.viewsByIdentifier = new HashMap<>();
    }

    @Override
    public final void addView(String identifier, SGWebView view) {
        LocalLogger.debug(tag, "add view " + view.getUniqueId() + " for identifier " + identifier);

        List<SGWebView> views = viewsByIdentifier.get(identifier);

        if (views == null) {
            LocalLogger.verbose(tag, "No list created for " + identifier + ". Creating new one.");
            views = new ArrayList<>();
            viewsByIdentifier.put(identifier, views);
        }

        // The duplicate check uses equals on the list, so registering the same view twice under
        // one identifier leaves one entry, while the same view may still sit under several
        // identifiers.
        if (!views.contains(view)) {
            views.add(view);
        }
    }

    @Override
    public final void loadCachedPage(SGWebView view, String identifier, String baseUrl, String content) {

        LocalLogger.verbose(tag, "Page found in cache -> " + identifier);

        view.setPageIdentifier(identifier);
        view.setBaseUrl(baseUrl);
        // notifyViews sets this back to false when fresh data replaces the cached content.
        view.setCached(true);

        view.loadDataWithBaseURL(baseUrl, content, "text/html", "utf-8", null);

        addView(identifier, view);
    }

    @Override
    public final void notifyViews(String identifier, String pageKey, String pageData) {

        List<SGWebView> webViews = viewsByIdentifier.get(identifier);

        if (webViews != null) {

            LocalLogger.debug(tag, "Notify webviews for : " + identifier);
            Iterator<SGWebView> iterator = webViews.iterator();

            while (iterator.hasNext()) {
                SGWebView webView = iterator.next();

                // Null or deallocated views stay in the list but are skipped.
                if (webView == null || webView.deallocated) {
                    continue;
                }

                webView.setPageIdentifier(identifier);
                webView.setBaseUrl(pageKey);
                webView.setCached(false);

                // Splash-screen views still take the new identifier, base URL and cached flag, but
                // their content is not reloaded.
                if (webView.getWebViewType().equals("splashScreen")) {
                    continue;
                }

                webView.loadDataWithBaseURL(pageKey, pageData, "text/html", "utf-8", null);
            }
        }

    }

    @Override
    public final void deliverEvent(String viewId, int serial, String data, String pageId) {

        // expected format: "<webViewUniqueId>:<eventName>"
        String[] split = viewId.split(":");

        // An id such as "42:click" yields view 42 and event "click"; a string with no colon or
        // with more than one colon is dropped without logging, and a non-numeric first part makes
        // Long.parseLong throw NumberFormatException.
        if (split.length == 2) {

            String uniqueId = split[0];
            String eventName = split[1];

            final SGWebView webView = ControllerRegistry.getCurrentActivity().controllers.webViewManager
                    .getWebView(Long.parseLong(uniqueId));

            if (webView != null) {
                webView.getEventCallHelper().fireDataResponse(eventName, serial, data, pageId);
            } else {
                LocalLogger.warning(tag, "can not prepareSGEventDataResponse => found no SGWebView " + "with webViewUniqueIdentifier: " + uniqueId);
            }
        }

    }
}
