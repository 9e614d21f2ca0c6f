// Stand-in for Play Services' MaskedWalletRequest (com.google.android.gms.wallet).
package com.google.android.gms.wallet;

public final class MaskedWalletRequest {
    public boolean phoneNumberRequired;
    public String estimatedTotalPrice;
    public String currencyCode;
    public String merchantName;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        /** the request being built */
        public final MaskedWalletRequest request = new MaskedWalletRequest();
    }
}
