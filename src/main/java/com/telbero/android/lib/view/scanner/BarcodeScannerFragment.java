package com.telbero.android.lib.view.scanner;

/**
 * The barcode scanner: its page gets each barcode found.
 */
public final class BarcodeScannerFragment extends ScannerFragment {

    public void onBarcodeScanned(String format, String value) {
        getEventHost().getEventCallHelper().fireScannerDidScan(format, value);
    }
}
