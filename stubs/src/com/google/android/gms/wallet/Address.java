// Stand-in for Play Services' wallet Address (com.google.android.gms.wallet).
package com.google.android.gms.wallet;

import java.io.Serializable;

public final class Address implements Serializable {
    public String name;
    public String address1;
    public String address2;
    public String address3;
    public String countryCode;
    public String city;
    public String state;
    public String postalCode;
    public String phoneNumber;
    public String companyName;
}
