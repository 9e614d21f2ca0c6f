package com.telbero.android.lib.controller.webview;

import android.os.Build;
import android.webkit.WebSettings;
import android.widget.RelativeLayout;

import com.telbero.android.app.ControllerRegistry;
import com.telbero.android.lib.config.AppConfig;
import com.telbero.android.lib.config.DeviceInfo;
import com.telbero.android.lib.controller.logging.LocalLogger;
import com.telbero.android.lib.controller.webview.callhelper.JavascriptEventDispatcher;
import com.telbero.android.lib.controller.webview.client.ChromeClient;
import com.telbero.android.lib.controller.webview.client.TelberoWebViewClient;
import com.telbero.android.lib.controller.webview.history.WebViewHistoryNavigator;
import com.telbero.android.lib.controller.webview.javascript.WebViewPageProbe;
import com.telbero.android.lib.listener.CloseViewListener;
import com.telbero.android.lib.view.custom.SGWebView;

import java.util.HashMap;
import java.util.Map;

/**
 * Handles all WebView related things like creating, destroying, etc.
 */
public final class WebViewManager implements CloseViewListener
{
  protected String                 tag      = this.getClass().getSimpleName();
  /**
   * mapping storage for the webviews contained in the application.
   */
  public HashMap<Long, SGWebView> webViews = new HashMap<Long, SGWebView>();


  /**
   * creates a new instance of SGWebView
   *
   * @param webViewType   a name describing the type
   * @param sourcePathUrl source address, where the page is located
   * @return a ready to use SGWebView object
   */
  public final SGWebView createWebView(String webViewType, String sourcePathUrl)
  {
    final SGWebView newWebView = new SGWebView(ControllerRegistry.getCurrentActivity());
    // The new view fills its parent in both directions.
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    newWebView.setLayoutParams(layoutParams);

    return this.setupWebView(newWebView, webViewType, sourcePathUrl);
  }

  /**
   * Setups the SGWebView with ControllerRegistry.getCurrentActivity() set as context.
   *
   * @param newWebView    the SGWebView object
   * @param webViewType   a name describing the type
   * @param sourcePathUrl source address, where the page is located
   * @return a ready to use SGWebView object
   */
  public final SGWebView setupWebView(SGWebView newWebView, String webViewType, String sourcePathUrl)
  {
    // This must be set first, because the TelberoWebViewClient created further down is given this
    // activity.
    newWebView.activity = ControllerRegistry.getCurrentActivity();
    newWebView.setSource(sourcePathUrl);
    newWebView.setWebViewType(webViewType);

    newWebView.javascriptCallHelper = new WebViewPageProbe(newWebView, newWebView);
    newWebView.eventCallHelper = new JavascriptEventDispatcher(newWebView);
    newWebView.navigationHelper = new WebViewHistoryNavigator(newWebView);

    newWebView.setLayerType();

    WebSettings settings = newWebView.getSettings();
    // Pages may load file: resources, but the two settings further down stop scripts in file:
    // pages from reaching other file: URLs or other origins.
    settings.setAllowFileAccess(true);

    // enabling cache
    if (AppConfig.ignoreCache)
    {
      // AppConfig.ignoreCache is read each time a view is set up, so changing it only affects web
      // views created afterwards.
      LocalLogger.verboseRemote(newWebView.tag, "Cache is ignored. Webview '"
                                                + sourcePathUrl
                                                + "' will load resources from network.",
                                             true);

      settings.setAppCacheEnabled(false);
      settings.setDatabaseEnabled(false);
      // setting this to LOAD_NO_CACHE this will ignore all cache entries and resolve them from server every time
      settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    }
    else
    {
      settings.setAppCacheEnabled(true);
      settings.setDatabaseEnabled(true);
      // setting this to LOAD_CACHE_ELSE_NETWORK will resolve cache entries from cache directly and if not found, from
      // the server.
      settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
    }

    settings.setAllowFileAccessFromFileURLs(false);
    settings.setAllowUniversalAccessFromFileURLs(false);
    // keep the text size at 100%
    settings.setTextZoom(100);

    // Each setup overwrites the shared user agent, so the last web view created decides the value.
    AppConfig.userAgent = settings.getUserAgentString();

    // allow no mixed content from Lollipop on: a secure page loads nothing over plain HTTP
    if (DeviceInfo.isApiLevelAtLeast(Build.VERSION_CODES.LOLLIPOP))
    {
      // setMixedContentMode does not exist below API 21, which is why the call is guarded.
      settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
    }

    settings.setJavaScriptEnabled(true);
    if (AppConfig.debug && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
    {
      // This switch is static and applies to every web view in the process, not just this one.
      SGWebView.setWebContentsDebuggingEnabled(true);
    }
    settings.setDomStorageEnabled(true);

    // setting up webviewclient containing onPageLoaded and other hooks
    newWebView.webViewClient = new TelberoWebViewClient(newWebView, newWebView.activity);

    newWebView.setWebViewClient(newWebView.webViewClient);

    // setting up the chrome client
    newWebView.chromeClient = new ChromeClient(
                newWebView);

    newWebView.setWebChromeClient(newWebView.chromeClient);

    // the bridge for js to native communication is added
    newWebView.javascriptInterface = new SGJavascriptInterface();
    // The bridge gets its web view before it is exposed to JavaScript, so no page call can find
    // webView unset.
    newWebView.javascriptInterface.setSgWebView(newWebView);
    // Pages reach the bridge under the global name "SGJavascriptBridge". Renaming it breaks every
    // page that calls it.
    newWebView.addJavascriptInterface(newWebView.javascriptInterface, "SGJavascriptBridge");

    // Registering the view here means every view from createWebView, including previews, also
    // appears in webViews.
    this.addWebViewToMap(newWebView);

    return newWebView;
  }

  /**
   * adds a webview to the internal storage
   *
   * @param newWebView the SGWebView instance to add
   */
  private void addWebViewToMap(SGWebView newWebView)
  {
    // The map is keyed by unique id. For a duplicate id the first view is kept and the new one is
    // not stored.
    if (!webViews.containsKey(newWebView.getUniqueId()))
    {
      webViews.put(newWebView.getUniqueId(), newWebView);
    }
  }

  /**
   * getter for internal storage
   *
   * @param id unique id on which the web view should be accessed
   * @return SGWebView object
   */
  public final SGWebView getWebView(long id)
  {
    // An unknown id gives null.
    return webViews.get(id);
  }

  /**
   * completely destroys all webviews in the internal storage
   */
  public final void destroyWebViews()
  {
    // Each pass takes a fresh iterator, so the loop ends only when webViews is empty. Each
    // destroyWebView call must therefore remove its entry from the map.
    for (Map.Entry<Long, SGWebView> entry =
                 this.webViews.entrySet().iterator()
                          .hasNext()
                ? this.webViews.entrySet().iterator().next()
                : null;
         entry != null;
         entry = this.webViews.entrySet().iterator()
                          .hasNext()
                 ? this.webViews.entrySet().iterator()
                                .next()
                 : null)
    {
      entry.getValue().destroyWebView();
    }
  }


  /**
   * pauses all loaded webviews from the internal storage
   */
  public final void pauseWebViews()
  {
    LocalLogger.info(tag, "call pauseWebViews, map size is: "+this.webViews.size());

    // The loop walks a copy, so onPause callbacks that add or remove views cannot break the
    // iteration with a ConcurrentModificationException.
    HashMap<Long, SGWebView> sgToProcess = new HashMap<Long, SGWebView>(this.webViews);
    for (Map.Entry<Long, SGWebView> entry : sgToProcess.entrySet())
    {
      entry.getValue().onPause();
    }
  }

  /**
   * resumes all loaded webviews from internal storage
   */
  public final void resumeWebViews()
  {
    LocalLogger.info(tag, "call pauseWebViews, map size is: " + this.webViews.size());

    // The loop walks a copy for the same reason as in pauseWebViews.
    HashMap<Long, SGWebView> sgToProcess =
                new HashMap<Long, SGWebView>(this.webViews);
    for (Map.Entry<Long, SGWebView> entry : sgToProcess
                .entrySet())
    {
      entry.getValue().onResume();
    }
  }

}
