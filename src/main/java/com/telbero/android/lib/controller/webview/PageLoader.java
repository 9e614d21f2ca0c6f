package com.telbero.android.lib.controller.webview;

import com.telbero.android.app.ControllerRegistry;
import com.telbero.android.lib.util.StringUtils;
import com.telbero.android.lib.controller.logging.LocalLogger;
import com.telbero.android.lib.controller.monitor.MonitorTags;
import com.telbero.android.lib.controller.notification.event.PendingNotification;
import com.telbero.android.lib.core.cache.PageEntry;
import com.telbero.android.lib.view.custom.SGWebView;

/**
 * class that performs load of a "sgPage" resource into a webview object.
 */
public final class PageLoader
{
  public String tag = this.getClass().getSimpleName();

  /**
   * loads the page.
   *
   * @param webView      the webview
   * @param cacheId      the cache id
   * @param reloadOnMiss reload from server on a cache miss
   */
  public final void loadPage(final SGWebView webView, final String cacheId,
                             final boolean reloadOnMiss)
  {
    final String pageId = StringUtils.toPageId(cacheId);
    // reloadOnMiss is only passed on to the page cache; it is not used anywhere else in this
    // method.
    final PageEntry entry = ControllerRegistry.getCurrentActivity().controllers.pageCache.requestPage(pageId,
                                                                                   reloadOnMiss);

    // The load is posted to the resource monitor before the cache check, so cache hits and misses
    // both post it.
    ControllerRegistry.notificationCenter.post(
                "sgResourceMonitor",
                new PendingNotification(
                            webView,
                            MonitorTags.PAGE_LOAD
                )
    );

    if (entry == null)
    {  // we couldn't find a value in cache
      LocalLogger.verboseRemote(tag, "Load sgPage. Page '"
                                   + pageId
                                   + "' not found in cache.", true);
      // On a miss nothing is loaded here. The web view is only registered with pageNotifier under
      // pageId.
      ControllerRegistry.getCurrentActivity().controllers.pageNotifier.addView(pageId, webView);
    }
    else
    {  // the value was in cache, let's load it from there
      LocalLogger.verboseRemote(tag, "Load sgPage. Page '"
                                   + pageId
                                   + "' found in cache.", true);
      // On a hit the cached content is loaded straight into the web view with its stored base URL.
      ControllerRegistry.getCurrentActivity().controllers.pageNotifier
                  .loadCachedPage(webView, pageId, entry.baseUrl,
                                                           entry.content);
    }
  }
}
