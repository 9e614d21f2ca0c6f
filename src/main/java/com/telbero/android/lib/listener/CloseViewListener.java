package com.telbero.android.lib.listener;

/**
 * Marks the parts whose views can be closed.
 */
public interface CloseViewListener {

    /**
     * Called when the view is closed.
     */
    default void onCloseView() {
    }
}
