/*
 * Holds the settings CardDetector reads in its constructor; each builder owns a new CardScanner,
 * and scanExpiry can only be set within this package.
 */
package com.telbero.android.lib.controller.scanner.card;

import io.card.payment.CardScanner;

/**
 * Holds the settings used to create a {@link CardDetector}.
 */
public final class CardDetectorBuilder {

    public io.card.payment.CardScannerListener detectionListener;
    public boolean detectPartial = false;
    boolean scanExpiry = false;
    final CardScanner cardScanner = new CardScanner(1);
    final CardScannerCallback scannerCallback;

    public CardDetectorBuilder(CardScannerCallback scannerCallback) {
        this.scannerCallback = scannerCallback;
    }

}
