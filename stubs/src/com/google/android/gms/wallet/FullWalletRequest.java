// Stand-in for Play Services' FullWalletRequest (com.google.android.gms.wallet).
package com.google.android.gms.wallet;

public final class FullWalletRequest {
    public String googleTransactionId;
    public Cart cart;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        /** the request being built */
        public final FullWalletRequest request = new FullWalletRequest();
    }
}
