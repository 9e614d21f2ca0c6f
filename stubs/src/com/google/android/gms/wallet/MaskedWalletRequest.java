// Stand-in for Play Services' MaskedWalletRequest (com.google.android.gms.wallet).
package com.google.android.gms.wallet;

public final class MaskedWalletRequest {
    /** phoneNumberRequired */
    public boolean d;
    /** estimatedTotalPrice */
    public String f;
    /** currencyCode */
    public String g;
    /** merchantName */
    public String h;

    /** newBuilder */
    public static Builder a() {
        return new Builder();
    }

    public static final class Builder {
        /** the request being built */
        public final MaskedWalletRequest a = new MaskedWalletRequest();
    }
}
