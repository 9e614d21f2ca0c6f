package com.telbero.android.lib.controller.scanner.card;

import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.Tracker;

/**
 * A factory creating a tracker for every detected card and notifying the listener about it
 */
public final class DetectionProcessorFactory implements MultiProcessor.Factory<CardResult> {

    private DetectionListener detectionListener;

    public DetectionProcessorFactory(DetectionListener detectionListener) {
        this.detectionListener = detectionListener;
    }

    @Override
    public final Tracker<CardResult> create(CardResult item) {
        detectionListener.onCardDetected(item);
        return new CardTracker();
    }
}
