/*
 * Drives the pushing presentation: the menu slides in with the drawer while the content container
 * is translated by the same distance, so the content looks pushed aside. Open and close events go
 * on to the presenter, and z-order is left unchanged.
 */
package com.telbero.android.lib.view.custom.backgroundmenu.drawer;

import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;

/**
 * Listener for drawer menu to open/close pushing type drawer
 * @see android.support.v4.widget.DrawerLayout
 */
final class PushingDrawerListener implements DrawerLayout.DrawerListener {

    final SGDrawerView view;

    /**
     * Constructor
     *
     * @param view The actual view
     */
    PushingDrawerListener(final SGDrawerView view) {
        this.view = view;
    }

    @Override
    public final void onDrawerSlide(View drawerView, float slideOffset) {
        float moveFactor;

        // The drawer container's gravity picks the direction: a left drawer pushes content right,
        // and a right drawer pushes it left by the same amount.
        if (((DrawerLayout.LayoutParams) view.drawerContainer.getLayoutParams()).gravity == Gravity.RIGHT) {
            moveFactor = -(drawerView.getWidth() * slideOffset);
        } else {
            moveFactor = drawerView.getWidth() * slideOffset;
        }

        view.contentContainer.setTranslationX(moveFactor);
    }

    @Override
    public final void onDrawerOpened(View drawerView) {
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
