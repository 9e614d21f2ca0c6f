/*
 * Pairs a scanner controller with its listener; forwardResume hides the scanner only when a
 * controller is set.
 */
package com.telbero.android.lib.controller.scanner;

/**
 * hold a scanner controller and its listener.
 */
public final class ScannerHolder {

    public ScannerController scannerController;
    public ScannerListener scannerListener;

    public final void forwardResume(String tabEventId) {
        if (scannerController != null) {
            scannerController.resume(tabEventId);
        }
    }
}
