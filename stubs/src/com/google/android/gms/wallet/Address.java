// Stand-in for Play Services' wallet Address (com.google.android.gms.wallet).
package com.google.android.gms.wallet;

import java.io.Serializable;

public final class Address implements Serializable {
    /** name */
    public String b;
    /** address1 */
    public String c;
    /** address2 */
    public String d;
    /** address3 */
    public String e;
    /** countryCode */
    public String f;
    /** city */
    public String g;
    /** state */
    public String h;
    /** postalCode */
    public String i;
    /** phoneNumber */
    public String j;
    /** companyName */
    public String l;
}
