// Stand-in for Play Services' ProxyCard (com.google.android.gms.wallet): the card of a full wallet.
package com.google.android.gms.wallet;

import java.io.Serializable;

public final class ProxyCard implements Serializable {
    public String pan;
    public String cvn;
    public int expirationMonth;
    public int expirationYear;
}
