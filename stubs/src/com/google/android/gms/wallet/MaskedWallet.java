// Stand-in for Play Services' MaskedWallet (com.google.android.gms.wallet): the buyer's wallet without card details.
package com.google.android.gms.wallet;

import java.io.Serializable;

public final class MaskedWallet implements Serializable {
    /** googleTransactionId */
    public String b;
    /** paymentDescriptions */
    public String[] d;
    /** email */
    public String e;
    /** billingAddress */
    public Address f;
    /** shippingAddress */
    public Address g;
}
