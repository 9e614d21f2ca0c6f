package io.card.payment;

/**
 * The project's listener of a CardScanner (its field listener): it is told of each frame's detection and asked to focus when
 * a frame is out of focus.
 */
public interface CardScannerListener {

    void onDetection(DetectionInfo info);

    void triggerAutoFocus();
}
