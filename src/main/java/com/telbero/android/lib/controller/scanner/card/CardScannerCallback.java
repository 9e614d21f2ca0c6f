package com.telbero.android.lib.controller.scanner.card;

import io.card.payment.CardScanner;

/**
 * Callback invoked once after the first frame has been processed by the {@link CardScanner}.
 */
public interface CardScannerCallback {

    /**
     * CardDetector calls this during its first detect call, before that frame's result is
     * returned.
     */
    void onScannerReady(CardScanner scanner);
}
