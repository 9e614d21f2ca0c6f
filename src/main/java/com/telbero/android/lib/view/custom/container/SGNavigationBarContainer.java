/*
 * Navigation bar container built on SGSimpleWebViewContainer. The superclass's shared
 * initialization checks for this subclass and sets the web view up as the navigation bar, with a
 * density-scaled height of 50, no scroll bars and this container as its height listener. The
 * public methods forward show/hide lifecycle events, bar items and page progress into the web
 * view's event helper. Reported heights are stored by the superclass and then passed on to the
 * navigation stack, which must be set beforehand.
 */
package com.telbero.android.lib.view.custom.container;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import com.telbero.android.lib.controller.navigation.NavigationStackController;

import org.json.JSONArray;

public class SGNavigationBarContainer extends SGSimpleWebViewContainer {

    private String tag = this.getClass().getSimpleName();

    /**
     * @param context the context
     */
    public SGNavigationBarContainer(final Context context) {
        super(context);
    }

    /**
     * @param context  the context
     * @param attrSet  Set of attributes
     * @param defStyle List of attributes
     */
    public SGNavigationBarContainer(final Context context, final AttributeSet attrSet, final int defStyle) {
        super(context, attrSet, defStyle);
    }

    /**
     * @param context    the context
     * @param attributes Set of attributes
     */
    public SGNavigationBarContainer(final Context context, final AttributeSet attributes) {
        super(context, attributes);
    }

    /**
     * @param context             the context
     * @param showLoadingIndicator a boolean which de/activates the loading indicator
     */
    public SGNavigationBarContainer(final Context context, final boolean showLoadingIndicator) {
        // The flag is stored before the view is set up, so the loading wrapper starts VISIBLE when
        // true and GONE when false.
        super(context, showLoadingIndicator);
    }

    /**
     * The four show/hide event methods use webView without a null check, so they need a web view
     * that destroy() has not cleared.
     */
    public final void startShowNavigationBar() {
        this.webView.getEventCallHelper().fireViewWillAppear(true, false);
    }

    public final void endShowNavigationBar() {
        this.webView.getEventCallHelper().fireViewDidAppear(true, false);
    }

    public final void startHideNavigationBar() {
        this.webView.getEventCallHelper().fireViewWillDisappear(true, false);
    }

    public final void endHideNavigationBar() {
        this.webView.getEventCallHelper().fireViewDidDisappear(true, false);
    }

    /**
     * The update and page-progress methods log an error and drop the event when destroy() has
     * cleared the web view.
     */
    public final void updateNavigationBar(final JSONArray items) {
        if (this.webView != null) {
            this.webView.getEventCallHelper().fireUpdateNavigationBar(items);
        } else {
            Log.e(this.tag, "updateNavigationBar/SGWebView of SGNavigationBarContainer is null.");
        }
    }

    public final void beginPageProgress() {
        if (this.webView != null) {
            this.webView.getEventCallHelper().fireBeginPageProgress();
        } else {
            Log.e(this.tag, "prepareSGEventBeginPageProgress/SGWebView of SGNavigationBarContainer is null.");
        }
    }

    public final void updatePageProgress(final float progress) {
        if (this.webView != null) {
            this.webView.getEventCallHelper().fireUpdatePageProgress(progress);
        } else {
            Log.e(this.tag, "prepareSGEventUpdatePageProgress/SGWebView of SGNavigationBarContainer is null.");
        }
    }

    public final void endPageProgress() {
        if (this.webView != null) {
            this.webView.getEventCallHelper().fireEndPageProgress();
        } else {
            Log.e(this.tag, "prepareSGEventEndPageProgress/SGWebView of SGNavigationBarContainer is null.");
        }
    }

    public final void updatePageProgressInfo(final String title, final String url, final boolean secure,
                                             final boolean trusted, final int historyLength) {

        if (this.webView != null) {
            this.webView.getEventCallHelper().fireUpdatePageProgressInfo(title, url, secure, trusted,
                    historyLength);
        } else {
            Log.e(this.tag, "prepareSGEventUpdatePageProgressInfo/SGWebView of SGNavigationBarContainer is null.");
        }
    }

    /**
     * The navigation stack.
     */
    private NavigationStackController navigationStack;

    /**
     * Must be called before the web view reports a height, since setWebViewHeight calls the stack
     * without a null check.
     */
    public void setNavigationStack(final NavigationStackController ctrl) {
        this.navigationStack = ctrl;
    }

    /**
     * Stores the height reported by the WebView and notifies the navigation stack.
     *
     * @param height the height of the web view content
     */
    @Override
    public final void setWebViewHeight(final int height) {
        // The height is stored first, so getContainerHeight already returns the new value when the
        // stack is notified, or 0 while the container is marked hidden.
        super.setWebViewHeight(height);

        this.navigationStack.onNavigationBarHeightChanged();
    }
}
