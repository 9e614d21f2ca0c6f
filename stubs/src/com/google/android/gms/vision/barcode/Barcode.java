// Stand-in for Play Services vision's Barcode (com.google.android.gms.vision.barcode): a found barcode.
package com.google.android.gms.vision.barcode;

public final class Barcode {

    /** format, one of the format flags (QR_CODE = 256, UPC_A = 512, ...) */
    public int b;
    /** rawValue */
    public String c;
    /** displayValue */
    public String d;

    public Barcode(int format, String rawValue, String displayValue) {
        this.b = format;
        this.c = rawValue;
        this.d = displayValue;
    }
}
