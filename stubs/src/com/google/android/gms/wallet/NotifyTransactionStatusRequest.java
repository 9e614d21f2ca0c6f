// Stand-in for Play Services' NotifyTransactionStatusRequest (com.google.android.gms.wallet).
package com.google.android.gms.wallet;

public final class NotifyTransactionStatusRequest {
    public String googleTransactionId;
    public int status;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        /** the request being built */
        public final NotifyTransactionStatusRequest request = new NotifyTransactionStatusRequest();
    }
}
