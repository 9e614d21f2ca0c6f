/*
 * Abstract FrameLayout base for one page in the navigation stack: it holds the page source, the
 * main web view and the navigation bar title and params. Lifecycle calls (will/did appear and
 * disappear) are passed to the web view's JS event helper unless the container is released or has
 * no usable web view, in which case only a warning is logged. Refresh requests and navigation bar
 * messages go to the NavigationStackController, so setNavigationStack must be called before
 * onRefresh or sendMessage. Subclasses set webView, load the page in openPage and free it in
 * releaseResources.
 */
package com.telbero.android.lib.view.custom.navigationstack;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.telbero.android.app.ControllerRegistry;
import com.telbero.android.lib.controller.callback.JsonEventCallback;
import com.telbero.android.lib.controller.callback.RefreshCallback;
import com.telbero.android.lib.controller.logging.LocalLogger;
import com.telbero.android.lib.controller.navigation.NavigationStackController;
import com.telbero.android.lib.controller.webview.javascript.layout.MarginsListener;

import org.json.JSONObject;

public abstract class SGMainViewContainer extends FrameLayout implements RefreshCallback, JsonEventCallback, MarginsListener {

    private String logTag = this.getClass().getSimpleName();
    /**
     * Set by the subclass's releaseResources; once true, every lifecycle event call only logs a
     * warning.
     */
    protected boolean released = false;

    protected String pageSource;
    protected String targetTab;
    protected String navigationBarTitle;
    protected JSONObject navigationBarParams;

    protected View contentView;
    protected SGMainWebView webView;
    protected NavigationStackController navigationStack;
    protected Context context;

    public SGMainViewContainer(Context context) {
        super(context);
    }

    public SGMainViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SGMainViewContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public String getPageSource() {
        return pageSource;
    }

    /**
     * Reads the "src" and "targetTab" keys; a null bundle leaves both fields unchanged, and
     * missing keys set them to null.
     */
    public void restoreFromBundle(Bundle bundle) {
        if (bundle != null) {
            pageSource = bundle.getString("src");
            targetTab = bundle.getString("targetTab");
        }
    }

    public final void viewWillAppear(final boolean animated, final boolean notifyCallbacks) {
        // Guards against a released container, a missing web view or a missing event helper; in
        // all three cases the JS event is skipped.
        if (released || webView == null || webView.getEventCallHelper() == null) {
            LocalLogger.warningRemote(logTag, "Cannot execute event: viewWillAppear. Resources are released.", true);
        } else {
            // execute JS
            webView.getEventCallHelper().fireViewWillAppear(animated, notifyCallbacks);
            // enable JS events
            webView.requestFocus(View.FOCUS_DOWN);
        }
    }

    public final void viewDidAppear(final boolean animated, final boolean notifyCallbacks) {
        if (released || webView == null || webView.getEventCallHelper() == null) {
            LocalLogger.warningRemote(logTag, "Cannot execute event: viewDidAppear. Resources are released.", true);
        } else {
            // execute JS
            webView.getEventCallHelper().fireViewDidAppear(animated, notifyCallbacks);
            // enable JS events
            webView.requestFocus(View.FOCUS_DOWN);

            if (webView != null) {
                // Reports the web view to the current activity's input method as clicked, after
                // focus was requested.
                InputMethodManager imm = (InputMethodManager) ControllerRegistry.getCurrentActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.viewClicked(webView);
            }
        }
    }

    public final void viewWillDisappear(final boolean animated, final boolean notifyCallbacks) {
        if (released || webView == null || webView.getEventCallHelper() == null) {
            LocalLogger.warningRemote(logTag, "Cannot execute event: viewWillDisappear. Resources are released.", true);
        } else {
            // execute JS
            webView.getEventCallHelper().fireViewWillDisappear(animated, notifyCallbacks);
        }
    }

    public final void viewDidDisappear(final boolean animated, final boolean notifyCallbacks) {
        if (released || webView == null || webView.getEventCallHelper() == null) {
            LocalLogger.warningRemote(logTag, "Cannot execute event: viewDidDisappear. Resources are released.", true);
        } else {
            // execute JS
            webView.getEventCallHelper().fireViewDidDisappear(animated, notifyCallbacks);
        }
    }

    protected int getMainWebViewNativeHistorySize() {
        // Falls back to 1 when there is no web view, e.g. a container without a page still reports
        // a history of one entry.
        return webView != null ? webView.getNativeHistorySize() : 1;
    }

    public SGMainWebView getMainWebView() {
        return webView;
    }

    public void setNavigationStack(NavigationStackController navigationStack) {
        this.navigationStack = navigationStack;
    }

    public final boolean goBack() {
        // True only when the web view had history and stepped back; false means nothing was
        // consumed.
        boolean backEventHandled = false;
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            backEventHandled = true;
        }
        return backEventHandled;
    }

    public String getNavigationBarTitle() {
        return this.navigationBarTitle;
    }

    public JSONObject getNavigationBarParams() {
        return this.navigationBarParams;
    }

    @Override
    public final void onRefresh() {
        // Needs setNavigationStack to have been called first.
        navigationStack.handleRefresh(this);
    }

    @Override
    public final void sendMessage(String title, JSONObject params) {
        // A null title or params keeps the previous value, e.g. sendMessage(null, params) replaces
        // only the params, while the bar is updated in every case.
        navigationBarTitle = title == null ? navigationBarTitle : title;
        navigationBarParams = params == null ? navigationBarParams : params;
        navigationStack.updateNavigationBar(this);
    }

    /**
     * When true, SGNavigationStackView skips this container's will-appear and did-appear events.
     */
    public abstract boolean hasPreviewVisible();

    /**
     * The page subclass reads pageSource and navigationStack here, so both must be set beforehand.
     */
    public abstract void openPage();

    @Override
    public abstract void setWebViewMargins();

    /**
     * Called once the container is removed from the stack, when its destruction was requested;
     * must set released.
     */
    public abstract void releaseResources();
}
