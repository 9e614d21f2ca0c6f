// Stand-in for Play Services vision's BarcodeDetector (com.google.android.gms.vision.barcode). No recognition runs
// here: it finds the barcodes that a frame shows (Frame.getShownItems), each under an id of its raw value.
package com.google.android.gms.vision.barcode;

import android.content.Context;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;

public final class BarcodeDetector extends Detector<Barcode> {

    private BarcodeDetector() {
    }

    @Override
    public SparseArray<Barcode> detect(Frame frame) {
        SparseArray<Barcode> barcodes = new SparseArray<>();
        for (Object item : frame.getShownItems()) {
            if (item instanceof Barcode) {
                barcodes.put(String.valueOf(((Barcode) item).rawValue).hashCode(), (Barcode) item);
            }
        }
        return barcodes;
    }

    public static final class Builder {

        public Builder(Context context) {
        }

        public BarcodeDetector build() {
            return new BarcodeDetector();
        }
    }
}
