// Stand-in for card.io's CardType (io.card.payment): the card brand read from the number's prefix.
package io.card.payment;

public enum CardType {
    AMEX("AmEx"),
    DISCOVER("Discover"),
    JCB("JCB"),
    MASTERCARD("MasterCard"),
    VISA("Visa"),
    UNKNOWN("Unknown");

    public final String name;

    CardType(String name) {
        this.name = name;
    }

    static CardType fromCardNumber(String number) {
        if (number == null) {
            return UNKNOWN;
        }
        if (number.startsWith("34") || number.startsWith("37")) {
            return AMEX;
        }
        if (number.startsWith("6011") || number.startsWith("65")) {
            return DISCOVER;
        }
        if (number.startsWith("35")) {
            return JCB;
        }
        if (number.matches("5[1-5].*")) {
            return MASTERCARD;
        }
        if (number.startsWith("4")) {
            return VISA;
        }
        return UNKNOWN;
    }
}
