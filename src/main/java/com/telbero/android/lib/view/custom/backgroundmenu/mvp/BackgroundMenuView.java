package com.telbero.android.lib.view.custom.backgroundmenu.mvp;

import android.webkit.WebView;

/**
 * Menu view interface
 * <p/>
 * Used by DrawerMenuPresenter to set/change the drawer view
 */
public interface BackgroundMenuView {

    /**
     * Sets the presenter object which will access the methods of this view
     *
     * @param presenter The presenter object associated with this view
     */
    void setPresenter(BackgroundMenuPresenter presenter);

    /**
     * Sets the draw width in device independent pixels
     *
     * @param widthInDp The width of the drawer
     */
    void setWidth(int widthInDp);

    /**
     * Open the drawer menu
     */
    void openDrawer();

    /**
     * Close the drawer menu
     */
    void closeDrawer();

    /**
     * Sets the drawer gesture to be locked/unlocked
     *
     * @param lock TRUE if the drawer gesture should be locked, FALSE if not
     */
    void setGestureLocked(boolean lock);

    /**
     * Positions the drawer view to the left side
     */
    void setLeftPosition();

    /**
     * Positions the drawer view to the right side
     */
    void setRightPosition();

    /**
     * Sets the presentation type to foreground
     *
     * @param view The web view that should be presented as the foreground drawer
     */
    void setForegroundPresentationType(WebView view);

    /**
     * Sets the presentation type to background
     *
     * @param view The web view that should be presented as the background drawer
     */
    void setBackgroundPresentationType(WebView view);

    /**
     * Sets the presentation type to pushing
     *
     * @param view The web view that should be presented as the pushing drawer
     */
    void setPushingPresentationType(WebView view);

    /**
     * Sets the background color of the drawer container
     *
     * @param color The color code of the background
     */
    void setContainerBackgroundColor(int color);
}
