/*
 * Runs each camera frame's grayscale bytes through a card scanner and returns at most one
 * CardResult, at key 0. A result is returned only for a focused frame in which a card is
 * predicted, or in which one is merely detected while the scanner suppresses scanning. Unfocused
 * frames ask the scanner's listener to trigger autofocus. The constructor takes the scanner,
 * listener, expiry option, partial-frame flag and callback from a CardDetectorBuilder, and the
 * callback hears onScannerReady once, after the first frame.
 */
package com.telbero.android.lib.controller.scanner.card;

import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;

import io.card.payment.CardScanner;
import io.card.payment.DetectionInfo;

/**
 * Custom detector to detect credit cards
 *
 */
public final class CardDetector extends Detector<CardResult> {

    private final CardScanner cardScanner;
    private final CardScannerCallback scannerCallback;
    private boolean processFrameFlag;

    /**
     * Keeps onScannerReady to a single call per detector.
     */
    private boolean scanned = false;

    public CardDetector(CardDetectorBuilder builder) {
        cardScanner = builder.cardScanner;
        cardScanner.listener = builder.detectionListener;
        cardScanner.setScanExpiry(builder.scanExpiry);
        scannerCallback = builder.scannerCallback;
        processFrameFlag = builder.detectPartial;
    }

    @Override
    public final SparseArray<CardResult> detect(Frame frame) {
        if (frame == null) {
            throw new IllegalArgumentException("No frame supplied.");
        }

        SparseArray<CardResult> data = new SparseArray<>();
        byte[] frameData = frame.getGrayscaleImageData().array();
        int width = frame.getMetadata().getWidth();
        int height = frame.getMetadata().getHeight();

        DetectionInfo detectionInfo = new DetectionInfo();

        cardScanner.nScanFrame(frameData, width, height, cardScanner.frameOrientation, detectionInfo, cardScanner.getDetectedBitmap(), processFrameFlag);

        // Example: a focusScore of 5.9 counts as unfocused, so autofocus is triggered and no
        // result is returned for that frame.
        boolean isFocused = detectionInfo.focusScore >= 6.0F;

        if (!isFocused && cardScanner.listener != null) {
            cardScanner.listener.triggerAutoFocus();
        }

        if (isFocused && (detectionInfo.predicted() || cardScanner.suppressScan && detectionInfo.detected())) {
            data.append(0, new CardResult(detectionInfo.creditCard(), cardScanner.getDetectedBitmap()));
            // After a match the scanner state is cleared before the result is returned.
            cardScanner.nCleanup();
        }

        if (scannerCallback != null) {
            if (!scanned) {
                scannerCallback.onScannerReady(cardScanner);
                scanned = true;
            }
        }

        return data;
    }
}
