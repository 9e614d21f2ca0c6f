package com.telbero.android.lib.controller.scanner.card;

/**
 * A Listener for the usage within {@link DetectionProcessorFactory}
 */
public interface DetectionListener {

    /**
     * Called for every detected card.
     */
    void onCardDetected(CardResult item);

}
