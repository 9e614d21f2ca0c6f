// Stand-in for Play Services' FullWallet (com.google.android.gms.wallet): the buyer's wallet with its card.
package com.google.android.gms.wallet;

import java.io.Serializable;

public final class FullWallet implements Serializable {
    public String googleTransactionId;
    public ProxyCard proxyCard;
}
