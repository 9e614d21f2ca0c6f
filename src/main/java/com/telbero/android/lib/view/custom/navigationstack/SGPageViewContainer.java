package com.telbero.android.lib.view.custom.navigationstack;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.widget.FrameLayout;

import com.telbero.android.app.ControllerRegistry;
import com.telbero.android.lib.R;
import com.telbero.android.lib.controller.utils.DisplayUtils;
import com.telbero.android.lib.controller.layout.ContainerLayoutInfo;
import com.telbero.android.lib.controller.callback.ViewStateCallback;
import com.telbero.android.lib.controller.callback.WebViewCallback;
import com.telbero.android.lib.controller.logging.LocalLogger;
import com.telbero.android.lib.controller.webview.PageLoader;
import com.telbero.android.lib.config.DeviceInfo;
import com.telbero.android.lib.util.PreviewJsonBuilder;
import com.telbero.android.lib.util.StringUtils;
import com.telbero.android.lib.view.custom.SGWebView;
import com.telbero.android.lib.view.custom.container.SGSwipeToRefreshContainer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Page container with a main web view inside a swipe-to-refresh container. An optional preview web
 * view is added over it and faded out once the main content has loaded.
 */
public class SGPageViewContainer extends SGMainViewContainer implements WebViewCallback, ViewStateCallback {

    private String logTag = this.getClass().getSimpleName();
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new PageRefreshListener(this);

    // page loaded once (compare session history)
    private boolean pageLoaded = false;
    // behave like a browser (zoom, progress info in navigation bar)
    private boolean emulateBrowser;
    /**
     * Preview source and params are only set through restoreFromBundle.
     */
    private String previewSource;
    private JSONObject previewParams;
    // web views
    SGWebView previewWebView;
    SGSwipeToRefreshContainer refreshContainer;

    public SGPageViewContainer(Context context) {
        super(context);
        initViews(context);
    }

    public SGPageViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public SGPageViewContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * Runs from every constructor. Afterwards webView and refreshContainer are set;
     * releaseResources later nulls refreshContainer but keeps webView.
     */
    private void initViews(Context context) {
        // set target context
        this.context = context;
        // set content view
        contentView = inflate(this.context, R.layout.sg_page_view_container, this);
        // get refresh view container
        refreshContainer = (SGSwipeToRefreshContainer) contentView.findViewById(R.id.swipeToRefreshContainer);
        // set refresh color
        refreshContainer.setColorSchemeColors(this.context.getResources().getIntArray(R.array.swipeRefreshColors));
        // set smaller view
        refreshContainer.setSize(SwipeRefreshLayout.DEFAULT);
        // set refresh listen-er
        refreshContainer.setClipChildren(false);
        refreshContainer.setOnRefreshListener(refreshListener);
        // set main web view
        webView = (SGMainWebView) findViewById(R.id.wvPage);
        // enable JS events
        webView.requestFocus(View.FOCUS_DOWN);
    }

    /**
     * Needs navigationStack to be set and the bundle restored first. A null source loads
     * about:blank, and the preview is added only while the stack is visible.
     */
    @Override
    public final void openPage() {
        // prepare main web view for page
        ControllerRegistry.getCurrentActivity().controllers.webViewManager.setupWebView(webView, "content", pageSource);
        // set navigation tab target id
        webView.setNavigationStackTarget(navigationStack.getTargetId());
        // zoom controls only when emulating a browser
        WebSettings webSettings = webView.getSettings();
        if (webSettings != null) {
            webSettings.setBuiltInZoomControls(emulateBrowser);
        }
        // This container is registered as the web view's listener before any load is started.
        webView.setSgMainContentMarginListener(this);
        webView.setMainContentCommandListener(this);
        webView.setCloseViewListener(this);
        // add content listen-er
        webView.addContentListener(this);
        webView.addStateListener(this);
        // load page depending on source type (local OR remote)
        LocalLogger.verboseRemote(logTag, "openPage src: '" + pageSource + "' emulateBrowser: '" + this.emulateBrowser + "'", true);
        PageLoader pageLoader = ControllerRegistry.getCurrentActivity().controllers.pageLoader;
        if (pageSource != null) {
            // Internal sources go through the page loader; any other source is loaded directly as
            // a URL.
            if (StringUtils.isInternalSource(pageSource)) {
                pageLoader.loadPage(webView, pageSource, false);
            } else {
                webView.loadUrl(pageSource);
            }
        } else {
            LocalLogger.warning(pageLoader.tag, "Given pageSource is null. Loading blank page.");
            webView.loadUrl("about:blank");
        }
        // in browser mode run the onload handling right away
        if (this.emulateBrowser) {
            // In browser mode the onload handling runs now instead of waiting for the load
            // callback.
            attachWebView(webView);
        }
        // show preview view after container was added
        if (navigationStack.isVisible()) {
            if (previewSource != null) {
                // The normalized source replaces previewSource and is the value used for the pool
                // lookup.
                previewSource = StringUtils.normalizeSource(previewSource);
                // get web view from queue
                previewWebView = ControllerRegistry.getCurrentActivity().controllers.previewWebViewPool.getOrCreatePreview(previewSource);
                if (previewWebView != null) {
                    // fire appearing event for preview web view
                    previewWebView.getEventCallHelper().fireUpdateTemplateContent(PreviewJsonBuilder.build(previewParams, webView.getCached()));
                    // add preview view to container
                    if (previewWebView.getParent() != null) {
                        ((ViewGroup) previewWebView.getParent()).removeView(previewWebView);
                    }
                    ((FrameLayout) contentView).addView(previewWebView);
                    // make preview view visible to force onload event
                    previewWebView.setVisibility(View.VISIBLE);
                } else {
                    LocalLogger.warningRemote(logTag, "PreviewWebView is null. Cannot get for source: " + previewSource, true);
                }
            } else {
                LocalLogger.warningRemote(logTag, "Cannot add preview view. Given preview source is null.", true);
            }
        } else {
            LocalLogger.warningRemote(logTag, "Navigation stack is not visible.Do not add preview view", true);
        }
    }

    /**
     * Called when page should be released from memory.
     */
    @Override
    public final void releaseResources() {
        // is not released yet
        if (!released) {
            // mark view as released
            released = true;
            // log info
            LocalLogger.debug(logTag, "Call force release view resources for source: " + pageSource);
            // webView is destroyed but the field is kept, so later code has to check released
            // rather than null.
            if (webView != null) {
                // destroy main web view
                webView.destroyWebView();
            }
            // notify visible preview view that it disappeared
            if (previewWebView != null && previewWebView.getVisibility() == View.VISIBLE) {
                // The preview gets did-disappear only if it is still showing; it is not removed
                // from the container here.
                previewWebView.getEventCallHelper().fireViewDidDisappear(true, false);
            }
            // set views to null
            refreshContainer = null;
            // refreshContainer is null from here on; setState and setRefreshEnabled check for
            // that.
            contentView = null;
        } else {
            LocalLogger.debug(logTag, "Container resources are already released for source: " + pageSource);
        }
    }

    @Override
    public final void restoreFromBundle(Bundle state) {
        // super call
        super.restoreFromBundle(state);
        if (state != null) {
            previewSource = state.getString("previewSrc");
            // Missing previewParams default to an empty object. A JSON error skips the navigation
            // bar params, but title and emulateBrowser are still read.
            try {
                previewParams = new JSONObject(state.getString("previewParams", "{}"));
                String nbParams = state.getString("navigationBarParams");
                // Missing navigation bar params become an empty object rather than null.
                navigationBarParams = nbParams != null ? new JSONObject(nbParams) : new JSONObject();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            navigationBarTitle = state.getString("title");
            emulateBrowser = state.getBoolean("emulateBrowser", false);
        }
    }


    /**
     * Execute JS code to update web view margins depending on toolbar size, refresh size and so on.
     */
    @Override
    public void setWebViewMargins() {
        // view released?
        if (!released) {
            // set main content margins
            ContainerLayoutInfo containerLayoutInfo = ControllerRegistry.getCurrentActivity().containerLayoutInfo;
            // The bottom margin is the bottom bar height, or 0 without a bar; both views get the
            // navigation bar height as top margin.
            int bottomPx = (containerLayoutInfo.bottomBar != null ? containerLayoutInfo.bottomBar.getContainerHeight() : 0);
            // set preview content margins
            int heightPx = navigationStack.getNavigationBarHeight();
            // apply margin to preview view
            if (previewWebView != null) {
                applyMargins(previewWebView, 0, heightPx, 0, bottomPx);
            }
            // apply margin to main web view
            applyMargins(webView, 0, heightPx, 0, bottomPx);
        } else {
            LocalLogger.warningRemote(logTag, "Cannot set view margins for page: " + pageSource + " Page resources are already released.", true);
        }
    }

    @Override
    public final boolean hasPreviewVisible() {
        return previewWebView != null && previewWebView.getVisibility() == View.VISIBLE;
    }

    /**
     * Apply margins depending if lib-JS is already available or not. If lib-JS is defined we inform
     * JS directly that margins should change. If lib-JS is not defined we change the top margin of
     * the refresh-container instead.
     *
     * @param applyTo the web view to apply the margins to
     * @param left    left margin
     * @param top     top margin
     * @param right   right margin
     * @param bottom  bottom margin
     */
    private void applyMargins(SGWebView applyTo, int left, int top, int right, int bottom) {
        // Nothing is applied while this is null, so the margins only take effect on a later call.
        Boolean isLibJsDefined = applyTo.getLibIsDefined();
        // null means the JS check has not responded yet
        if (isLibJsDefined != null) {
            // is lib js defined?
            if (isLibJsDefined == Boolean.TRUE) {
                // The canvas padding is changed only for the main web view, never for the preview.
                if (applyTo.equals(webView)) {
                    setCanvasPaddingForRefreshLayout(top);
                }
                // execute JS to set margins
                applyTo.getEventCallHelper().firePageInsetsChanged(left, top, right, bottom);
            }
            // NO lib defined?
            else {
                // classic way to set margins by edit layout params right away
                FrameLayout.LayoutParams mwvParams = (FrameLayout.LayoutParams) refreshContainer.getLayoutParams();
                // Without lib-JS only the refresh container's density-scaled top margin changes,
                // whichever view was passed; left, right and bottom are ignored.
                if (mwvParams != null) {
                    mwvParams.topMargin = DisplayUtils.scaleForDensity(top, DeviceInfo.getDensityDpi());
                    refreshContainer.setLayoutParams(mwvParams);
                }
            }
        } else {
            LocalLogger.warning(logTag, "IsLibDefined js call not responded yet for page: " + pageSource);
        }
    }

    /**
     * Moves the main canvas up by the given height and gives the refresh container the same
     * canvas height.
     *
     * @param heightPx the height to apply
     */
    private void setCanvasPaddingForRefreshLayout(int heightPx) {
        // The same scaled height goes to both views, negated for the web view: a scaled value of
        // 112 gives the web view -112 and the refresh container 112.
        int heightDp = DisplayUtils.scaleForDensity(heightPx, DeviceInfo.getDensityDpi());
        // set negative padding to get rid of top area
        webView.setCanvasHeight(heightDp * -1);
        // set padding to second refresh view
        refreshContainer.setCanvasHeight(heightDp);
        // Redrawn so the new canvas height shows at once.
        refreshContainer.invalidate();
    }

    /**
     * Called when a web view of this container has loaded.
     *
     * @param webView the loaded view
     */
    @Override
    public final void attachWebView(SGWebView webView) {
        // view released?
        if (!released) {
            LocalLogger.info(logTag, "onLoad for source: " + pageSource);
            Activity activity = ControllerRegistry.getCurrentActivity();
            // The parameter shadows the field; this.webView is the container's own main web view.
            if (activity != null && !activity.isFinishing()) {
                // is loaded view a content web view?
                if (webView != null && webView.getWebViewType().equalsIgnoreCase("content")) {
                    // remove/hide preview view
                    if (previewWebView != null && previewWebView.getVisibility() == View.VISIBLE) {
                        Activity ctx = ControllerRegistry.getCurrentActivity();
                        if (ctx != null && !ctx.isFinishing()) {
                            // fade out preview view
                            Animation fadeOut = AnimationUtils.loadAnimation(ctx, R.anim.sg_fade_out);
                            // Only the fade is started here; the main web view is not made visible
                            // in this branch.
                            fadeOut.setAnimationListener(new PreviewFadeOutListener(this));
                            previewWebView.startAnimation(fadeOut);
                        }
                    } else {
                        // show main web view
                        LocalLogger.verbose(logTag, "Present main web view for page: " + pageSource);
                        if (this.webView != null) {
                            this.webView.setVisibility(VISIBLE);
                        }
                    }
                    // refreshContainer is still set because released is false. A load that ends a
                    // pull-to-refresh fires did-appear and stops the spinner; the first plain load
                    // fires no did-appear here.
                    if (refreshContainer.isRefreshing()) {
                        viewDidAppear(false, false);
                        refreshContainer.setRefreshing(false);
                        LocalLogger.verboseRemote(logTag, "onLoad/refreshPage is finished.", true);
                    } else if (pageLoaded) {
                        viewDidAppear(false, false);
                    }
                    // Set after the checks, so only loads after the first count as reloads.
                    pageLoaded = true;
                }
            } else {
                LocalLogger.errorRemote(logTag, "Problem occurred onLoad for page: " + pageSource + " Activity is null or finishing.", true);
            }
        } else {
            LocalLogger.warning(logTag, "OnLoad for source: " + pageSource + " failed. Container resources are already released.");
        }
    }

    /**
     * on page started listen-er.
     *
     * @param url the url being loaded
     */
    @Override
    public final void setState(String url, boolean secure, boolean authenticated) {
        // log method call
        LocalLogger.verbose(logTag, "Call onPageStarted for url: " + url);
        // is already loaded/viewWillAppear already called?
        if ((refreshContainer != null && refreshContainer.isRefreshing()) || pageLoaded) {
            // No will-appear fires on the first page start unless a refresh is running; reloads
            // and refreshes fire it.
            viewWillAppear(false, false);
        }
        // set new history-item progress status
        if (emulateBrowser && navigationStack != null) {
            // At page start the progress info carries no title yet.
            navigationStack.startPageLoading();
            navigationStack.updatePageProgressInfo(null, url, secure, authenticated, super.getMainWebViewNativeHistorySize());
            LocalLogger.verboseRemote(logTag, "Inform navigation bar onPageStarted for url: " + url, true);
        }
    }

    @Override
    public final void setScale(float scale) {
        if (emulateBrowser && navigationStack != null) {
            // In browser mode the scale value is passed on as progress.
            navigationStack.updateProgress(scale);
        }
    }

    /**
     * on page finished listen-er.
     *
     * @param url the loaded url
     */
    @Override
    public final void setTitle(String url) {
        // hide loader
        if (webView != null) {
            // Runs on every page finish, even when the url is null.
            webView.getJavascriptCallHelper().fetchPullToRefreshFlag();
        }
        if (url != null) {
            // log method call
            LocalLogger.verbose(logTag, "Call onPageFinished for url: " + url);
            // set navigation history-item progress status
            if (emulateBrowser && navigationStack != null) {
                // get title to show for emulate browser
                String siteTitle = null;
                if (webView != null) {
                    siteTitle = webView.getTitle();
                    LocalLogger.verbose(logTag, "updatePageProgressInfo with siteTitle: '" + siteTitle + "' and url: '" + url + "'");
                    // A url starting with "https" is reported as secure and authenticated, any
                    // other url as neither.
                    if (url.startsWith("https")) {
                        navigationStack.updatePageProgressInfo(siteTitle, url, true, true, super.getMainWebViewNativeHistorySize());
                    } else {
                        navigationStack.updatePageProgressInfo(siteTitle, url, false, false, super.getMainWebViewNativeHistorySize());
                    }
                }
                // Loading is marked finished even when there is no web view to read a title from.
                navigationStack.finishPageLoading();
            }
        } else {
            LocalLogger.warningRemote(logTag, "OnPageFinished called with null", true);
        }
    }


    /**
     * Callback fired from JS; passes the event on to the navigation stack.
     *
     * @param fireId            id of the target
     * @param fireTrigger       trigger of the event
     * @param fireEventName     name of the event
     * @param fireEventParams   parameters of the event
     * @param triggerParams     parameters of the trigger
     * @param triggerObjectDefined not used here
     */
    @Override
    public final void sendEvent(String fireId, String fireTrigger, String fireEventName, JSONObject fireEventParams, JSONObject triggerParams,
                                final boolean triggerObjectDefined) {
        navigationStack.handleEvent(this, fireId, fireTrigger, fireEventName, fireEventParams, triggerParams);
    }

    @Override
    public final void setRefreshEnabled(boolean enabled) {
        // Null once the container has been released, so the call is then ignored.
        if (refreshContainer != null) {
            refreshContainer.setEnabled(enabled);
        }
    }
}
