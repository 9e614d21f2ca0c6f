// Stand-in for Play Services' wallet LineItem (com.google.android.gms.wallet).
package com.google.android.gms.wallet;

public final class LineItem {
    /** description */
    public String b;
    /** quantity */
    public String c;
    /** unitPrice */
    public String d;
    /** totalPrice */
    public String e;
    /** role: 0 regular, 1 tax, 2 shipping */
    public int f;

    /** newBuilder */
    public static Builder a() {
        return new Builder();
    }

    public static final class Builder {
        /** the item being built */
        public final LineItem a = new LineItem();

        /** setDescription */
        public Builder a(String description) {
            a.b = description;
            return this;
        }

        /** setRole */
        public Builder a(int role) {
            a.f = role;
            return this;
        }

        /** setTotalPrice */
        public Builder b(String totalPrice) {
            a.e = totalPrice;
            return this;
        }
    }
}
