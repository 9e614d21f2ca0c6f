// Stand-in for card.io's CreditCard (io.card.payment): a recognised card.
package io.card.payment;

public final class CreditCard {

    public String cardNumber;
    public int expiryMonth;
    public int expiryYear;

    /** The number with all but its last four digits hidden. */
    public String getRedactedCardNumber() {
        if (cardNumber == null) {
            return null;
        }
        int shown = Math.min(4, cardNumber.length());
        StringBuilder redacted = new StringBuilder();
        for (int i = 0; i < cardNumber.length() - shown; i++) {
            redacted.append('\u2022');
        }
        return redacted.append(cardNumber.substring(cardNumber.length() - shown)).toString();
    }

    public CardType getCardType() {
        return CardType.fromCardNumber(cardNumber);
    }
}
