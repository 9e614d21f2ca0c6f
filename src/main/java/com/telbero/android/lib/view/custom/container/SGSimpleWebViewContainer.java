package com.telbero.android.lib.view.custom.container;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telbero.android.app.ControllerRegistry;
import com.telbero.android.lib.R;
import com.telbero.android.lib.controller.callback.RefreshCallback;
import com.telbero.android.lib.controller.callback.WebViewCallback;
import com.telbero.android.lib.controller.utils.DisplayUtils;
import com.telbero.android.lib.controller.webview.javascript.layout.WebViewHeightListener;
import com.telbero.android.lib.listener.CloseViewListener;
import com.telbero.android.lib.config.DeviceInfo;
import com.telbero.android.lib.util.StringUtils;
import com.telbero.android.lib.view.SGActivityAbstract;
import com.telbero.android.lib.view.custom.SGWebView;

/**
 * RelativeLayout around a single SGWebView. The subclass type decides the setup in initView(). The
 * container keeps its own visibility flag and the reported height for getContainerHeight().
 */
public class SGSimpleWebViewContainer extends RelativeLayout implements CloseViewListener, RefreshCallback, WebViewCallback,
        WebViewHeightListener {
    protected final String tag = this.getClass().getSimpleName();

    protected Context context;
    protected SGActivityAbstract activity;

    protected SGWebView webView;
    protected String source;

    /**
     * The parent view of {@link #loadingText}.
     */
    protected ViewGroup loadingWrapper;

    /**
     * The loading text.
     */
    protected TextView loadingText;

    /**
     * Whether the loading indicator is shown.
     */
    protected boolean showLoadingIndicator = false;

    /**
     * Logical visibility. It changes when an animation starts, while the View visibility changes
     * when the animation ends.
     */
    private boolean isVisible;

    private int height;

    /**
     * @param context this Context is needed, also for layout inflating
     */
    public SGSimpleWebViewContainer(final Context context) {

        // isVisible is not set here but starts as false through the field default, the same as in
        // the other constructors.
        super(context);

        this.initView(context);
    }

    /**
     * @param context    this Context is needed, also for layout inflating
     * @param attributes Set of attributes
     */
    public SGSimpleWebViewContainer(final Context context, final AttributeSet attributes) {

        super(context, attributes);

        this.initView(context);

        this.setIsVisible(false);
    }

    /**
     * @param context  this Context is needed, also for layout inflating
     * @param attrSet  Set of attributes
     * @param defStyle List with styles
     */
    public SGSimpleWebViewContainer(final Context context, final AttributeSet attrSet, final int defStyle) {
        super(context, attrSet, defStyle);

        this.initView(context);

        this.setIsVisible(false);

    }

    /**
     * @param context             this Context is needed, also for layout inflating
     * @param showLoadingIndicator a boolean which de/activates the a loading indicator
     */
    public SGSimpleWebViewContainer(final Context context, final boolean showLoadingIndicator) {
        super(context);

        // Must be assigned before initView(), which reads it to show or hide the loading wrapper.
        this.showLoadingIndicator = showLoadingIndicator;

        this.initView(context);

        this.setIsVisible(false);
    }

    /**
     * @param visible sets the current visiblity of the container
     */
    public void setIsVisible(final boolean visible) {
        this.isVisible = visible;
    }

    /**
     * @return returns {@link #isVisible}.
     */
    public boolean getIsVisible() {
        return this.isVisible;
    }

    /**
     * Afterwards webView is null: the event and visibility methods skip it, and the container
     * should not be loaded again.
     */
    public final void destroy() {
        if (this.webView != null) {
            this.webView.destroyWebView();
            this.webView = null;
        }
    }

    /**
     * This method is used to load a source into the container.
     *
     * @param containerSourceConfig bundle holding the "src" and optionally the "targetTab"
     */
    public final void loadFromBundle(final Bundle containerSourceConfig) {

        // Without a "src" key nothing is loaded and the previous source is kept.
        if (containerSourceConfig != null && containerSourceConfig.containsKey("src")) {

            this.source = containerSourceConfig.getString("src");
            this.webView.setSource(this.source);

            // Only navigation bars use "targetTab" as identifier and navigation stack target. All
            // other containers clear the identifier.
            if (this instanceof SGNavigationBarContainer) {
                this.webView.setIdentifier(containerSourceConfig.getString("targetTab"));
                this.webView.setNavigationStackTarget(containerSourceConfig.getString("targetTab"));
            } else {
                this.webView.setIdentifier(null);
            }

            if (this.webView != null) {
                // attachWebView() removes this listener again, so it is added once for each load.
                this.webView.addContentListener(this);
            }

            if (StringUtils.isInternalSource(this.source)) {

                /* Load the internal file to the SGWebView. */
                this.activity.controllers.pageLoader.loadPage(this.webView, this.source, false);

            } else {

                /* Or load the external file (=path Url) to the SGWebView. */
                this.webView.loadUrl(this.source);
            }
        }
    }

    /**
     * @param context the context
     */
    private void initView(final Context context) {
        this.context = context;

        // With a non-activity context, activity stays null. The loading text is then not set and
        // attachWebView() ignores all calls.
        if (this.context instanceof SGActivityAbstract) {
            this.activity = (SGActivityAbstract) this.context;
        }

        // Inflates into this view, so the findViewById calls below find the layout's children.
        View.inflate(this.context, R.layout.sg_webview_container_simple, this);

        this.webView = (SGWebView) this.findViewById(R.id.wvMain);

        this.webView.setCloseViewListener(this);

        FrameLayout.LayoutParams params = null;

        int densityDpi = DeviceInfo.getDensityDpi();

        // Navigation Bar
        if (this instanceof SGNavigationBarContainer) {

            // this.source is still null here, because only loadFromBundle() sets it later. The
            // current activity comes from ControllerRegistry, not from this context.
            this.webView = ControllerRegistry.getCurrentActivity().controllers.webViewManager.setupWebView(this.webView,
                    "navigationBar", this.source);

            // Fixed bar height of 50, scaled for density. The height the page reports is stored
            // separately in height.
            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DisplayUtils.scaleForDensity(50, densityDpi));

            this.webView.setHorizontalScrollBarEnabled(false);
            this.webView.setVerticalScrollBarEnabled(false);

            // Report the web view height back to this container.
            this.webView.setSgWebViewHeightListener(this);
        }
        // Menu Bar
        else if (this instanceof SGMenuBarContainer) {

            this.webView = ControllerRegistry.getCurrentActivity().controllers.webViewManager.setupWebView(this.webView,
                    "menuBar", this.source);

            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DisplayUtils.scaleForDensity(50, densityDpi));

            this.webView.setHorizontalScrollBarEnabled(false);
            this.webView.setVerticalScrollBarEnabled(false);

            // Report the web view height back to this container.
            this.webView.setSgWebViewHeightListener(this);
        }

        // Containers other than the two bar types keep the layout params they were given.
        if (params != null) {
            this.setLayoutParams(params);
        }

        this.loadingWrapper = (ViewGroup) this.findViewById(R.id.rlLoadingWrapper);
        this.loadingText = (TextView) this.findViewById(R.id.tvLoadingText);
        if (this.activity != null) {
            this.loadingText.setText(ControllerRegistry.hostHandler.getString(R.string.dataIsLoading));
        }

        // Only the boolean constructor sets this flag before initView(), so every other
        // constructor hides the loading wrapper.
        if (this.showLoadingIndicator) {
            this.loadingWrapper.setVisibility(View.VISIBLE);
        } else {
            this.loadingWrapper.setVisibility(View.GONE);
        }
    }

    /**
     * @param webViewToAttach the webView to attach to the container
     */
    @Override
    public final void attachWebView(final SGWebView webViewToAttach) {

        // Reacts only to its own web view and only while its activity is alive and not finishing.
        if (this.activity != null && !this.activity.isFinishing() && webViewToAttach == this.webView) {
            if (this instanceof SGNavigationBarContainer) {
                // Both bar types ask the page for its height, so the height listener set in
                // initView() receives a value.
                this.webView.getJavascriptCallHelper().fetchHeight();

            } else if (this instanceof SGMenuBarContainer) {
                this.webView.getJavascriptCallHelper().fetchHeight();

            }

            // Stops listening for content after the first attach.
            if (this.webView != null) {
                this.webView.removeContentListener(this);
                this.webView.removeGlobalLayoutListener();
            }

            webViewToAttach.setBackgroundColor(Color.TRANSPARENT);

            if (this.loadingWrapper.getVisibility() == VISIBLE) {
                this.loadingWrapper.setVisibility(View.GONE);
            }

            webViewToAttach.setVisibility(VISIBLE);

        }
    }

    /**
     * Sets the visibility of the container and of the containing SGWebView.
     *
     * @param visibility  the visibility value
     * @param sgEventFire whether the web view fires its visibility events
     */
    public void setVisibility(final int visibility, final boolean sgEventFire) {
        // The web view's own visibility follows the container's. sgEventFire decides whether the
        // web view fires its visibility events.
        this.setVisibility(visibility);

        if (this.webView != null) {
            this.webView.setVisibility(visibility, sgEventFire);
        }
    }

    /**
     * @return {@link #webView}
     */
    public SGWebView getWebView() {
        return this.webView;
    }

    /** {@inheritDoc} */
    @Override
    public final void onRefresh() {
        // A refresh hides the container at once, without animation.
        this.setVisibilityAnimated(false, -1);
    }

    /**
     * Sets container visibility animated.
     *
     * @param show              true to show, false to hide the container
     * @param customAnimationId the animation resource, or -1 for no animation
     */
    public final void setVisibilityAnimated(final boolean show, final int customAnimationId) {

        Animation animation;

        // With -1 the change is immediate and the web view fires the events. When animated,
        // ContainerAnimationListener fires them, which is why sgEventFire is false in that branch.
        if (customAnimationId == -1) {

            // Show it.
            if (show) {
                this.setVisibility(View.VISIBLE, true);
            } else {
                this.setVisibility(View.GONE, true);
            }

        } else {

            // Needs a non-null activity to load the animation resource.
            animation = AnimationUtils.loadAnimation(this.activity, customAnimationId);
            animation.setAnimationListener(new ContainerAnimationListener(this, show));

            // Start
            this.setVisibility(View.VISIBLE, false);

            // The container is made VISIBLE just before this even for a hide, so the animation is
            // drawn. A hide becomes GONE only in ContainerAnimationEndRunnable.
            this.startAnimation(animation);

        }
    }

    /**
     * @param height the height of the web view content
     */
    @Override
    public void setWebViewHeight(final int height) {
        this.height = height;
    }

    /**
     * Calculated container (height) for current visibility state.
     *
     * @return the height if visible, else 0
     */
    public int getContainerHeight() {
        // For example, after a reported height of 120 this returns 120 while isVisible is true and
        // 0 once hidden, including during the hide animation.
        return this.isVisible ? this.height : 0;
    }
}
