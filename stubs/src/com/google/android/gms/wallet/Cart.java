// Stand-in for Play Services' wallet Cart (com.google.android.gms.wallet).
package com.google.android.gms.wallet;

import java.util.ArrayList;
import java.util.List;

public final class Cart {
    public String totalPrice;
    public String currencyCode;
    public List<LineItem> lineItems = new ArrayList<>();

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        /** the cart being built */
        public final Cart cart = new Cart();
    }
}
