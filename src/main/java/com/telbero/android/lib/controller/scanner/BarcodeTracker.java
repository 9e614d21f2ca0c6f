package com.telbero.android.lib.controller.scanner;

import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;

// Tracker handed out per barcode; the barcode itself is reported by the factory
public final class BarcodeTracker extends Tracker<Barcode>
{
}
