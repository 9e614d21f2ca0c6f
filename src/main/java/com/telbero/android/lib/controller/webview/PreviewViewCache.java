package com.telbero.android.lib.controller.webview;

import com.telbero.android.app.ControllerRegistry;
import com.telbero.android.lib.listener.CloseViewListener;
import com.telbero.android.lib.view.custom.SGWebView;

import java.util.HashMap;
import java.util.Map;

/**
 * class to cache preview web views
 */
public final class PreviewViewCache implements CloseViewListener
{
  protected String tag = this.getClass().getSimpleName();

  /**
   * internal storage for the views
   */
  private HashMap<String, SGWebView> views = new HashMap<String, SGWebView>();

  /**
   * returns an existing instance of the preview view with the given src path, or creates a new one and returns null
   *
   * @param src src path at which the preview is stored
   * @return the cached SGWebView object, null if it had to be created
   */
  public final SGWebView getOrCreatePreview(String src)
  {
    // The first call for a src starts creation and returns null. Only a later call returns the
    // cached view, resumed.
    SGWebView view = this.views.get(src);
    if (view != null)
    {
      view.onResume();
    }
    else
    {
      this.createPreview(src);
      view = null;
    }

    return view;
  }

  /**
   * destroy every object
   */
  public final void destroyAll()
  {
    // Every cached view is destroyed before the map is emptied. The same views are also held in
    // WebViewManager's map, since setupWebView adds them there.
    for (Map.Entry<String, SGWebView> entry : this.views.entrySet())
    {
      entry.getValue().destroyWebView();
    }
    this.views.clear();
  }

  /**
   * creates a preview with the specified src path
   *
   * @param src src path at which the preview page is located
   */
  public void createPreview(String src)
  {
    SGWebView newPreview = ControllerRegistry.getCurrentActivity().controllers.webViewManager
                .createWebView("preview", src);

    // The map holds one view per src. Only the stored view is handed to the page loader, with no
    // reload from the server on a miss.
    if (!this.views.containsKey(src))
    {
      this.views.put(src, newPreview);
      ControllerRegistry.getCurrentActivity().controllers.pageLoader.loadPage(
                  newPreview, src, false);
    }
  }
}
