/*
 * Holds the ten fields of a Google Wallet Address in package-private fields of the same names.
 */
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

	/**
	 * The address must be non-null; each field is assigned as it stands, including nulls.
	 */
	public SGGoogleWalletAddress(final Address address) {
		address1 = address.address1;
		address2 = address.address2;
		address3 = address.address3;
		city = address.city;
		companyName = address.companyName;
		countryCode = address.countryCode;
		name = address.name;
		phoneNumber = address.phoneNumber;
		postalCode = address.postalCode;
		state = address.state;
	}

}
