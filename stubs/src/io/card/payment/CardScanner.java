// Stand-in for card.io's CardScanner (io.card.payment). card.io recognises cards in native code, which can't run here:
// the stand-in reports its processor as not supported, and its native calls do nothing.
package io.card.payment;

import android.graphics.Bitmap;
import android.graphics.Rect;

public final class CardScanner {

    /** processor not supported */
    public static boolean a = !a();

    /** frame orientation */
    public int c;
    /** scan for an expiry date too (suppressScan off) */
    public boolean d;
    /** the listener of detections and focus requests */
    public CardScannerListener e;

    private boolean scanExpiry;

    public CardScanner(int frameOrientation) {
        this.c = frameOrientation;
    }

    /** processorSupported: the native card processor is missing here. */
    public static boolean a() {
        return false;
    }

    /** setScanExpiry */
    public void a(boolean scanExpiry) {
        this.scanExpiry = scanExpiry;
    }

    /** The bitmap of the last detected card: none without the processor. */
    public Bitmap b() {
        return null;
    }

    public void nScanFrame(byte[] data, int width, int height, int orientation, DetectionInfo info, Bitmap cardBitmap,
                           boolean detectPartial) {
        // no processor: the frame shows nothing found
    }

    public void nCleanup() {
    }

    public void nGetGuideFrame(int orientation, int previewWidth, int previewHeight, Rect rect) {
        // no processor: no guide frame
    }
}
