// Stand-in for Play Services' wallet LineItem (com.google.android.gms.wallet).
package com.google.android.gms.wallet;

public final class LineItem {

    public interface Role {
        int TAX = 1;
        int SHIPPING = 2;
    }

    public String description;
    public String quantity;
    public String unitPrice;
    public String totalPrice;
    /** 0 regular, 1 tax, 2 shipping */
    public int role;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        /** the item being built */
        public final LineItem item = new LineItem();

        public Builder setDescription(String description) {
            item.description = description;
            return this;
        }

        public Builder setRole(int role) {
            item.role = role;
            return this;
        }

        public Builder setTotalPrice(String totalPrice) {
            item.totalPrice = totalPrice;
            return this;
        }
    }
}
