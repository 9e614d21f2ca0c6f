// Stand-in for Play Services' ProxyCard (com.google.android.gms.wallet): the card of a full wallet.
package com.google.android.gms.wallet;

import java.io.Serializable;

public final class ProxyCard implements Serializable {
    /** pan */
    public String b;
    /** cvn */
    public String c;
    /** expirationMonth */
    public int d;
    /** expirationYear */
    public int e;
}
