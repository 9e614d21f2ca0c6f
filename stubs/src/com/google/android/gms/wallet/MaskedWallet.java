// Stand-in for Play Services' MaskedWallet (com.google.android.gms.wallet): the buyer's wallet without card details.
package com.google.android.gms.wallet;

import java.io.Serializable;

public final class MaskedWallet implements Serializable {
    public String googleTransactionId;
    public String[] paymentDescriptions;
    public String email;
    public Address billingAddress;
    public Address shippingAddress;
}
