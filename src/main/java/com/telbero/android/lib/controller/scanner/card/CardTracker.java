/*
 * Tracker with no overrides; DetectionProcessorFactory returns one per detected card.
 */
package com.telbero.android.lib.controller.scanner.card;

import com.google.android.gms.vision.Tracker;

public final class CardTracker extends Tracker<CardResult> {
}
