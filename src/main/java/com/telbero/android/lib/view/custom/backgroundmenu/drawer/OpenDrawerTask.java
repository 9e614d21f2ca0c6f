package com.telbero.android.lib.view.custom.backgroundmenu.drawer;

import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;

/**
 * Runnable to open the drawer
 */
final class OpenDrawerTask implements Runnable {

    /**
     * The actual view which holds the drawer
     */
    final SGDrawerView view;


    /**
     * Constructor
     *
     * @param view The view which holds the drawer
     */
    OpenDrawerTask(final SGDrawerView view) {
        this.view = view;
    }

    /**
     * Called to start the Runnable
     * This will open the drawer if it isn't opened already
     */
    @Override
    public final void run() {
        // The side is read from the drawer container's gravity when the task runs, not when it is
        // posted, so a position set in between applies. An already open drawer is left as is.
        if (((DrawerLayout.LayoutParams) view.drawerContainer.getLayoutParams()).gravity == Gravity.RIGHT) {
            if (!view.drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                view.drawerLayout.openDrawer(Gravity.RIGHT);
            }
        } else {
            if (!view.drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                view.drawerLayout.openDrawer(Gravity.LEFT);
            }
        }
    }
}
