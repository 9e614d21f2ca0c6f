// Stand-in for Play Services' NotifyTransactionStatusRequest (com.google.android.gms.wallet).
package com.google.android.gms.wallet;

public final class NotifyTransactionStatusRequest {
    /** googleTransactionId */
    public String b;
    /** status */
    public int c;

    /** newBuilder */
    public static Builder a() {
        return new Builder();
    }

    public static final class Builder {
        /** the request being built */
        public final NotifyTransactionStatusRequest a = new NotifyTransactionStatusRequest();
    }
}
