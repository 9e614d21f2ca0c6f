package com.telbero.android.lib.controller.scanner;

import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;

public final class BarcodeTrackerFactory implements MultiProcessor.Factory
{
    private BarcodeListener listener;

    @Override
    public final Tracker create(Object barcode)
    {
        listener.onBarcode((Barcode) barcode);

        return new BarcodeTracker();
    }

    public BarcodeTrackerFactory(BarcodeListener listener) { this.listener = listener; }
}
