package com.telbero.android.lib.view.scanner;

/**
 * Told when the camera finished focusing.
 */
public interface AutoFocusListener {

    void onAutoFocus();
}
