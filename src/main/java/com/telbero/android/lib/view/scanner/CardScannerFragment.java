package com.telbero.android.lib.view.scanner;

import android.graphics.Rect;

import com.telbero.android.lib.controller.scanner.card.CardResult;

import io.card.payment.DetectionInfo;

/**
 * The credit card scanner: its page gets the card guide, the card found, or that card scanning is not supported.
 */
public final class CardScannerFragment extends ScannerFragment {

    public void onScannerUnavailable() {
        getEventHost().getEventCallHelper().fireCreditCardScannerNotSupported();
    }

    public void updateDetection(Rect guideFrame, DetectionInfo detectionInfo) {
        getEventHost().getEventCallHelper().fireScannerDidChangeCardGuide(guideFrame, detectionInfo);
    }

    public void onCardImage(CardResult result, String imageData, int width, int height) {
        getEventHost().getEventCallHelper().fireScannerDidScanCard(result, imageData, width, height);
    }
}
