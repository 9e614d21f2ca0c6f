package com.telbero.android.lib.controller.callback;

import com.google.android.gms.wallet.Address;

public interface WalletCallback {
    void sendMaskedWalletUpdate(String mail, Address shippingAddress, Address billingAddress, String[] paymentDescriptions, String googleTransactionId);

    void sendFullWallet(String pan, String cvn, int expMonth, int expYear);

    void setLocation(boolean isValidLocation, double longitude, double latitude, float accuracy);
}
