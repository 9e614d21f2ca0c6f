/*
 * Drives the background presentation: as the drawer slides, the content container shifts sideways
 * to uncover the menu web view in the background container, and z-order is swapped at the fully
 * open and fully closed ends. Open and close events go on to the presenter.
 */
package com.telbero.android.lib.view.custom.backgroundmenu.drawer;

import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;

/**
 * Listener for drawer menu to open/close background type drawer
 * @see android.support.v4.widget.DrawerLayout
 */
final class BackgroundDrawerListener implements DrawerLayout.DrawerListener {

    final SGDrawerView view;

    BackgroundDrawerListener(final SGDrawerView view) {
        this.view = view;
    }

    @Override
    public final void onDrawerSlide(View drawerView, float slideOffset) {
        view.drawerLayout.bringToFront();
        float moveFactor;

        if (((DrawerLayout.LayoutParams) view.drawerContainer.getLayoutParams()).gravity == Gravity.RIGHT) {
            // A right-side drawer moves the content left, so the offset is negated; for example,
            // width 300 at offset 0.5 gives -150.
            moveFactor = -(drawerView.getWidth() * slideOffset);
        } else {
            moveFactor = drawerView.getWidth() * slideOffset;
        }

        view.contentContainer.setTranslationX(moveFactor);
    }

    @Override
    public final void onDrawerOpened(View drawerView) {
        view.backgroundContainer.bringToFront();
        view.presenter.onDrawerOpened();
    }

    @Override
    public final void onDrawerClosed(View drawerView) {
        view.presenter.onDrawerClosed();
        view.drawerContainer.bringToFront();
    }

    @Override
    public final void onDrawerStateChanged(int newState) {
    }
}
