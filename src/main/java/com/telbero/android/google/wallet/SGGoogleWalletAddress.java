package com.telbero.android.google.wallet;

import com.google.android.gms.wallet.Address;

public class SGGoogleWalletAddress {

	String address1;
	String address2;
	String address3;

	String city;

	String companyName;
	String countryCode;
	String name;
	String phoneNumber;
	String postalCode;
	String state;

	public SGGoogleWalletAddress(final Address address) {
		address1 = address.c;
		address2 = address.d;
		address3 = address.e;
		city = address.g;
		companyName = address.l;
		countryCode = address.f;
		name = address.b;
		phoneNumber = address.j;
		postalCode = address.i;
		state = address.h;
	}

}
