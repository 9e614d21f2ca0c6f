package com.telbero.android.lib.view.custom.backgroundmenu.drawer;

import android.content.Context;
import android.util.AttributeSet;

import com.telbero.android.lib.common.PresentationType;
import com.telbero.android.lib.view.custom.SGWebView;

/**
 * WebView subclass which can be used as content for drawer
 */
public class SGDrawerWebView extends SGWebView {

    /**
     * Describes the presentation type in which the webview should be displayed
     */
    private PresentationType presentationType;

    /**
     * Whether or not the gesture of the drawer holding this view should be locked or not
     */
    boolean gestureLocked;

    /**
     * Constructor
     *
     * @param context The context
     */
    public SGDrawerWebView(Context context) {
        super(context);
    }

    /**
     * Constructor
     *
     * @param context The context
     * @param attrs   The attributes
     */
    public SGDrawerWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Constructor
     *
     * @param context  The context
     * @param attrs    The attributes
     * @param defStyle The style attributes
     */
    public SGDrawerWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Sets the gesture lock
     *
     * @param gestureLocked TRUE if gesture should be locked, FALSE if gesture should be enabled
     */
    public void setGestureLocked(boolean gestureLocked) {
        // DrawerMenuPresenter reads this field directly when the view is applied. A later change
        // takes effect only on the next applyPresentation or setGestureEnabled(false).
        this.gestureLocked = gestureLocked;
    }

    /**
     * Gets the presentation type recommendation
     *
     * @return The recommended PresentationType
     */
    public PresentationType getPresentationType() {
        // This is null until setPresentationType is called. DrawerMenuController sets it on every
        // load.
        return presentationType;
    }

    /**
     * Sets the presentation type recommendation
     *
     * @param presentationType PresentationType recommendation for this view
     */
    public void setPresentationType(PresentationType presentationType) {
        this.presentationType = presentationType;
    }

}
