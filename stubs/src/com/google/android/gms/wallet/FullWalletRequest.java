// Stand-in for Play Services' FullWalletRequest (com.google.android.gms.wallet).
package com.google.android.gms.wallet;

public final class FullWalletRequest {
    /** googleTransactionId */
    public String b;
    /** cart */
    public Cart d;

    /** newBuilder */
    public static Builder a() {
        return new Builder();
    }

    public static final class Builder {
        /** the request being built */
        public final FullWalletRequest a = new FullWalletRequest();
    }
}
