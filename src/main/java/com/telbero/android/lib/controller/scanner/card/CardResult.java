package com.telbero.android.lib.controller.scanner.card;

import android.graphics.Bitmap;

import io.card.payment.CreditCard;

/**
 * A {@link com.google.android.gms.vision.barcode.Barcode} like model to wrap the essential data
 */
public final class CardResult {

    /**
     * The holder of the information regarding the found card
     */
    public final CreditCard creditCard;
    /**
     * The bitmap being the frame of the card surface.
     */
    public final Bitmap bitmap;

    /**
     * Both references are stored exactly as given, with no null checks.
     */
    public CardResult(CreditCard creditCard, Bitmap bitmap) {
        this.creditCard = creditCard;
        this.bitmap = bitmap;
    }
}
