package com.telbero.android.lib.controller.scanner;

import com.google.android.gms.vision.barcode.Barcode;

/// Receives barcodes recognized in camera frames
public interface BarcodeListener
{
    /// Process barcode from camera frames
    public void onBarcode(Barcode barcode);
}
