package com.telbero.android.lib.view.custom.backgroundmenu.mvp;

import com.telbero.android.lib.listener.CloseViewListener;
import com.telbero.android.lib.common.PresentationType;
import com.telbero.android.lib.controller.webview.javascript.ColorListener;
import com.telbero.android.lib.view.custom.backgroundmenu.drawer.SGDrawerWebView;

/**
 * Menu presenter interface
 * <p/>
 * Used by DrawerMenuController to apply changes in the drawer view
 */
public interface BackgroundMenuPresenter extends CloseViewListener, ColorListener {

    /**
     * Attach the view to the presenter implementation
     *
     * @param view The drawer view to attach
     */
    void attachView(BackgroundMenuView view);

    /**
     * Gets called if the drawer was opened
     */
    void onDrawerOpened();

    /**
     * Gets called if the drawer was closed
     * Finishes pending view presentations
     */
    void onDrawerClosed();

    /**
     * Sets the drawer with
     *
     * @param widthInDp The width of the drawer in device independent pixels (dp)
     */
    void setMenuWidth(int widthInDp);

    /**
     * Called by the controller to force the drawer gesture lock or to release it
     *
     * @param lock TRUE if the drawer gesture should be locked, FALSE to apply the lock setting of the current view
     */
    void setGestureEnabled(boolean lock);

    /**
     * Sets the default view
     * In general this is the primary view of the menu
     * It gets presented right away if the drawer is closed
     *
     * @param view The default view
     */
    void setDefaultView(SGDrawerWebView view);

    /**
     * Presents the given view with the given presentation type
     *
     * @param view             The drawer view to present
     * @param presentationType The drawer view presentation type
     */
    void presentView(SGDrawerWebView view, PresentationType presentationType);

    /**
     * Gets called if a view from the drawer is clicked or selected
     *
     * @param view The selected view
     */
    void onViewSelected(SGDrawerWebView view);

    /**
     * Closes the dawer if it is opened
     *
     * @return TRUE if the drawer was open, FALSE otherwise
     */
    boolean closeIfOpen();
}
