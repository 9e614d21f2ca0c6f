/*
 * Reports each barcode the MultiProcessor starts tracking to the listener and returns an empty
 * tracker, so later updates of that barcode go unreported.
 */
package com.telbero.android.lib.controller.scanner;

import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;

public final class BarcodeTrackerFactory implements MultiProcessor.Factory<Barcode>
{
    private BarcodeListener listener;

    @Override
    public final Tracker<Barcode> create(Barcode barcode)
    {
        listener.onBarcode(barcode);

        return new BarcodeTracker();
    }

    public BarcodeTrackerFactory(BarcodeListener listener) { this.listener = listener; }
}
