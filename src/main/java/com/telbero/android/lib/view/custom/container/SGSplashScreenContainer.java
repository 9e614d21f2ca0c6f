package com.telbero.android.lib.view.custom.container;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telbero.android.app.ControllerRegistry;
import com.telbero.android.app.SGAbstractApplication;
import com.telbero.android.lib.R;
import com.telbero.android.lib.controller.callback.WebViewCallback;
import com.telbero.android.lib.controller.utils.DisplayUtils;
import com.telbero.android.lib.controller.utils.StreamUtils;
import com.telbero.android.lib.core.cache.CacheEngine;
import com.telbero.android.lib.core.cache.WebStorageEntry;
import com.telbero.android.lib.listener.CloseViewListener;
import com.telbero.android.lib.config.DeviceInfo;
import com.telbero.android.lib.util.StringUtils;
import com.telbero.android.lib.util.WebViewUtil;
import com.telbero.android.lib.view.SGActivityAbstract;
import com.telbero.android.lib.view.custom.SGWebView;

/**
 * Overlay with a native image and a splash web view. It removes itself when another web view
 * attaches content and remembers its parent so show() can add it back.
 */
public class SGSplashScreenContainer extends RelativeLayout implements CloseViewListener, WebViewCallback {

    final String tag = this.getClass().getSimpleName();

    private Context context;
    public SGActivityAbstract activity;

    private CacheEngine cache;

    /**
     * The parent view the splash screen container is added to.
     */
    ViewGroup parentGroup;

    public SGWebView webView;

    private int screenDensity;
    int screenHeight;
    int screenWidth;
    private int statusBarHeight;

    /**
     * Margin in density-independent units, subtracted together with the status bar from the screen
     * height to get the progress offset.
     */
    private static int splashMargin = 34;

    /**
     * -1 means no image attribute was given. It is also the default passed to getResourceId().
     */
    int splashImageId = -1;

    ImageView splashImage;

    /**
     * Showing/hiding the splash screen.
     */
    public boolean visible = true;

    /**
     * @param context the context
     */
    public SGSplashScreenContainer(final Context context) {
        // Reads no attributes, so splashImageId stays -1.
        super(context);

        this.initView(context);
    }

    /**
     * @param context  the Context, needed for various things like inflating views or camera
     * @param attrSet  Set of attributes
     * @param defStyle List with styles
     */
    public SGSplashScreenContainer(final Context context, final AttributeSet attrSet, final int defStyle) {
        super(context, attrSet, defStyle);

        /*
        * Retrieve the image id.
        */
        TypedArray imageArray = context.obtainStyledAttributes(attrSet, R.styleable.SGSplashScreenContainer, defStyle, 0);
        // The TypedArray is recycled right after the single read.
        if (imageArray != null) {
            this.splashImageId = imageArray.getResourceId(R.styleable.SGSplashScreenContainer_nativeSplashScreenImageId, -1);
            imageArray.recycle();
        }

        this.initView(context);
    }

    /**
     * @param context the Context, needed for various things like inflating views or camera
     * @param attrSet Set of attributes
     */
    public SGSplashScreenContainer(final Context context, final AttributeSet attrSet) {
        super(context, attrSet);

        /*
        * Retrieve the image id.
        */
        TypedArray imageArray = context.obtainStyledAttributes(attrSet, R.styleable.SGSplashScreenContainer);
        if (imageArray != null) {
            this.splashImageId = imageArray.getResourceId(R.styleable.SGSplashScreenContainer_nativeSplashScreenImageId, -1);
            imageArray.recycle();
        }

        this.initView(context);
    }

    private void initView(final Context context) {
        this.screenHeight = DeviceInfo.getScreenHeight();
        this.screenWidth = DeviceInfo.getScreenWidth();
        this.screenDensity = DeviceInfo.getDensityDpi();

        Context appContext = SGAbstractApplication.getContext();

        /*
         * Get the height of the notificationBar (=StatusBar) dynamically.
         */
        int statusBarId = appContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // An id of 0 means the platform has no status_bar_height dimen, and the height is taken as
        // 0.
        this.statusBarHeight = statusBarId > 0 ? appContext.getResources().getDimensionPixelSize(statusBarId) : 0;

        // With a null context only the screen metrics are read, and no child views or web view are
        // created.
        if (context != null) {
            this.context = context;

            if (this.context instanceof SGActivityAbstract) {
                this.activity = (SGActivityAbstract) this.context;
            } else {
                // Falls back to the current activity when the view is created with a non-activity
                // context.
                this.activity = ControllerRegistry.getCurrentActivity();
            }

            View.inflate(this.context, R.layout.sg_splashscreen_container, this);

            this.webView = ControllerRegistry.getCurrentActivity().controllers.webViewManager.createWebView("splashScreen", null);

            // Added after the inflated layout, so the web view is drawn above the native image.
            this.addView(this.webView);

            this.webView.setVerticalScrollBarEnabled(false);
            this.webView.setHorizontalScrollBarEnabled(false);

            /* Set the visibility of the web view without firing its visibility events. */
            this.webView.setVisibility(VISIBLE, false);

            // The source stored by setSplashScreen() is read back from this store below.
            this.cache = ControllerRegistry.cacheStore;

            /* Add this listener to register the event of the first loaded content. */
            this.attachListener();

            /*
             * Load the cached splash screen source, if there is one.
             */
            WebStorageEntry cachedSplashScreenSource = this.cache.getWebStorageEntry("splashScreenSource", null);
            // A missing entry means no splash source has been stored yet.
            String splashScreenSource = (cachedSplashScreenSource != null ? cachedSplashScreenSource.value : null);
            if (splashScreenSource != null) {
                this.activity.controllers.pageLoader.loadPage(this.webView, splashScreenSource, false);
            } else {

                /* Resize it by the screen height minus margin and status bar height. */
                int height = DisplayUtils.pxToDp(this.screenHeight, this.screenDensity);
                int statusBar = DisplayUtils.pxToDp(this.statusBarHeight, this.screenDensity);
                // All values are in dp. For example, a height of 640 and a status bar of 24 give
                // 640 - 34 - 24 = 582.
                int pHeight = height - SGSplashScreenContainer.splashMargin - statusBar;

                // Only the default page gets this offset. A cached source is loaded without it.
                this.webView.getEventCallHelper().fireSplashScreenProgressOffset(pHeight);

                this.webView.setBackgroundColor(Color.TRANSPARENT);

                /* Load the default splash screen when there is no cached splash screen content available. */
                String srcDefaultSplashScreen =
                        StreamUtils.readStream(this.getResources().openRawResource(R.raw.defaultsplashscreen));

                if (srcDefaultSplashScreen != null) {
                    // The raw resource URL is used as base, so relative references in the page
                    // resolve against that location.
                    this.webView.loadDataWithBaseURL("file:///android_res/raw/defaultsplashscreen.html", srcDefaultSplashScreen, "text/html",
                            "utf-8", null);
                } else {
                    // If the raw resource cannot be read, only the native image stays visible.
                    Log.w(this.tag, "cant read defaultsplashscreen content.");
                }
            }

            // Show the native splash screen image.
            this.splashImage = (ImageView) this.findViewById(R.id.ivSplashScreen);
            this.splashImage.setVisibility(View.VISIBLE);

            // Scale it via post() to get correct sizes, otherwise zero values from views are read.
            this.splashImage.post(new SplashScreenLayoutRunnable(this));
        }
    }

    /**
     * This method is used to load a source into the container.
     *
     * @param webViewToSet The awaited webView
     * @param src          The source of the splash screen
     */

    public void setSplashScreen(final SGWebView webViewToSet, final String src) {

        // An invalid source is ignored: nothing is cached, loaded or shown.
        if (WebViewUtil.isValidSource(src)) {

            // Registers the content listener again for the new load.
            this.attachListener();

            WebStorageEntry splashScreenSource = new WebStorageEntry(src, 0L);
            // Cached before loading, so the stored entry is what initView() reads on a later
            // construction.
            this.cache.putWebStorageEntry("splashScreenSource", splashScreenSource);

            if (StringUtils.isInternalSource(src)) {

                /* Load the internal file to the SGWebView. */
                this.activity.controllers.pageLoader.loadPage(this.webView, src, false);

            } else {

                /* Or load the external file (=path Url) to the SGWebView. */
                this.webView.loadUrl(src);
            }

            // Has no effect once hide() has run, because visible is then false.
            this.show();
        }
    }

    /**
     * Shows the splashScreen.
     */
    public final void show() {

        if (this.visible) {
            // Adds the view back only after hide() has removed it and stored its parent.
            // parentGroup is null until then.
            if (this.parentGroup != null && this.getParent() == null) {
                this.parentGroup.addView(this);
            }

            this.setVisibility(View.VISIBLE);
        }
    }

    /** {@inheritDoc} */
    @Override
    public final void attachWebView(final SGWebView webViewToSet) {

        if (this.activity != null && !this.activity.isFinishing() && webViewToSet != null) {
            if (webViewToSet == this.webView && this.visible) {

                this.webView.requestFocus();
                this.webView.setVisibility(GONE);
                this.webView.setVisibility(VISIBLE);

            } else if (webViewToSet != this.webView) {

                /* The first page is ready: the splash screen goes. */
                this.hide();
            }
        }

    }

    /**
     * Hides the splashScreen and tells its page that it has finished.
     */
    public final void hide() {

        // Runs at most once, because this class never sets visible back to true.
        if (this.visible) {
            this.visible = false;
            // The page is told it has finished before the view is removed.
            this.webView.getEventCallHelper().fireSplashScreenDidFinish();
            this.setVisibility(View.GONE);

            if (this.getParent() != null) {
                // The parent is stored so show() can add the view back.
                this.parentGroup = (ViewGroup) this.getParent();
                this.parentGroup.removeView(this);
            }
        }
    }

    /**
     * Adds this view as contentListener.
     */
    private void attachListener() {
        // webView is null only when the container was created with a null context.
        if (this.webView != null) {
            this.webView.addContentListener(this);

        }
    }
}
