// Stand-in for Play Services vision's Barcode (com.google.android.gms.vision.barcode): a found barcode.
package com.google.android.gms.vision.barcode;

public final class Barcode {

    /** one of the format flags (QR_CODE = 256, UPC_A = 512, ...) */
    public int format;
    public String rawValue;
    public String displayValue;

    public Barcode(int format, String rawValue, String displayValue) {
        this.format = format;
        this.rawValue = rawValue;
        this.displayValue = displayValue;
    }
}
