package com.telbero.android.lib.controller.callback;

/**
 * Callback can be used when a custom action or controller should listen for and handle viewstate
 * changes or title changes.
 */
public interface ViewStateCallback {
    void setScale(float scale);

    void setTitle(String title);

    void setState(String state, boolean animated, boolean history);
}
