/*
 * Told when the camera preview starts and when it stops.
 */
package com.telbero.android.lib.controller.scanner;

public interface ScannerListener {

    void onScannerOpened();

    void onScannerClosed();

}
