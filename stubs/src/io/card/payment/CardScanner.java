// Stand-in for card.io's CardScanner (io.card.payment). card.io recognises cards in native code, which can't run here:
// the stand-in reports its processor as not supported, and its native calls do nothing.
package io.card.payment;

import android.graphics.Bitmap;
import android.graphics.Rect;

public final class CardScanner {

    public static boolean processorNotSupported = !processorSupported();

    public int frameOrientation;
    /** a card counts as found once its edges are detected, without its number being read */
    public boolean suppressScan;
    /** the listener of detections and focus requests */
    public CardScannerListener listener;

    private boolean scanExpiry;

    public CardScanner(int frameOrientation) {
        this.frameOrientation = frameOrientation;
    }

    /** The native card processor is missing here. */
    public static boolean processorSupported() {
        return false;
    }

    public void setScanExpiry(boolean scanExpiry) {
        this.scanExpiry = scanExpiry;
    }

    /** The bitmap of the last detected card: none without the processor. */
    public Bitmap getDetectedBitmap() {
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
