// Stand-in for Play Services' wallet Cart (com.google.android.gms.wallet).
package com.google.android.gms.wallet;

import java.util.ArrayList;
import java.util.List;

public final class Cart {
    /** totalPrice */
    public String b;
    /** currencyCode */
    public String c;
    /** lineItems */
    public List<LineItem> d = new ArrayList<>();

    /** newBuilder */
    public static Builder a() {
        return new Builder();
    }

    public static final class Builder {
        /** the cart being built */
        public final Cart a = new Cart();
    }
}
