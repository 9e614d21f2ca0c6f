package com.telbero.android.lib.view.custom.backgroundmenu.mvp;

import com.telbero.android.lib.controller.scanner.ScannerListener;

import java.util.Map;

/**
 * MVP menu controller interface
 * <p/>
 * Used to manage drawer views
 */
public interface BackgroundMenuController extends ScannerListener {

    /**
     * Attaches the menu controller to the associated view and presenter
     *
     * @param menuView       The menu view to attach
     * @param menuPresenter  The menu presenter to attach
     */
    void attach(BackgroundMenuView menuView, BackgroundMenuPresenter menuPresenter);

    /**
     * Notifies the presenter that the drawer view identified by the given identifier was selected
     *
     * @param identifier    The identifier of the selected view
     */
    void showView(String identifier);

    /**
     * Presents the drawer view identified by the given identifier with the given presentation type
     *
     * @param identifier       The identifier of the view to present
     * @param presentationType The presentation type of the view
     */
    void presentView(String identifier, String presentationType);

    /**
     * Loads a drawer view with the given identifier/link and applies the gesture setting
     *
     * @param identifier        The identifier of the view that's loaded
     * @param link              The link of the view that's loaded
     * @param presentationType  The presentation type with which the view is presented
     * @param gestureSetting    The gesture setting applied to the loaded view
     */
    void loadView(String identifier, String link, String presentationType, String gestureSetting);

    /**
     * Applies the given settings
     *
     * @param settings The settings map
     */
    void applySettings(Map<String, Object> settings);

    /**
     * Forces the drawer gesture lock or releases it
     *
     * @param lock TRUE if the drawer gesture should be locked, FALSE to apply the lock setting of the current view
     */
    void setGestureEnabled(boolean lock);

    /**
     * Closes the drawer if it is open
     *
     * @return TRUE if the drawer was open and was closed, FALSE if it was already closed
     */
    boolean closeIfOpen();

    /**
     * Releases all loaded or presented diawer views
     */
    void releaseViews();
}
