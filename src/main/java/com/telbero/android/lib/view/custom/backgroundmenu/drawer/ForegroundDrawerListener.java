package com.telbero.android.lib.view.custom.backgroundmenu.drawer;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

/**
 * Listener for drawer menu to open/close foreground type drawers
 * @see android.support.v4.widget.DrawerLayout
 */
final class ForegroundDrawerListener implements DrawerLayout.DrawerListener {

    /**
     * The actual view which holds the drawer
     */
    final SGDrawerView view;

    /**
     * Constructor
     * @param drawerView    The view which holds the drawer
     */
    ForegroundDrawerListener(final SGDrawerView drawerView) {
        this.view = drawerView;
    }

    /**
     * The content is not moved; a foreground drawer slides over it.
     */
    @Override
    public final void onDrawerSlide(View drawerView, float slideOffset) {
    }

    @Override
    public final void onDrawerOpened(View drawerView) {
        // This only reports open and close to the presenter. The drawer container was already
        // raised when this type was set.
        view.presenter.onDrawerOpened();
    }

    @Override
    public final void onDrawerClosed(View drawerView) {
        view.presenter.onDrawerClosed();
    }

    @Override
    public final void onDrawerStateChanged(int newState) {
    }
}
