// Stand-in for card.io's DetectionInfo (io.card.payment): what one scanned frame showed of a card.
package io.card.payment;

public final class DetectionInfo {

    public boolean topEdge;
    public boolean bottomEdge;
    public boolean leftEdge;
    public boolean rightEdge;
    public float focusScore;
    CreditCard card;

    public DetectionInfo() {
    }

    public boolean predicted() {
        return card != null;
    }

    public boolean detected() {
        return topEdge && bottomEdge && leftEdge && rightEdge;
    }

    public CreditCard creditCard() {
        return card;
    }

    public boolean showInstructions() {
        return !detected();
    }
}
