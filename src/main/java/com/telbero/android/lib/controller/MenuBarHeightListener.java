package com.telbero.android.lib.controller;

/**
 * Is told when the menu bar's height changed.
 */
public interface MenuBarHeightListener {

    void onMenuBarHeightChanged();
}
