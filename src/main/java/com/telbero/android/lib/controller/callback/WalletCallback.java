package com.telbero.android.lib.controller.callback;

import com.google.android.gms.wallet.Address;

public interface WalletCallback {
    void sendMaskedWalletUpdate(String ip, Address address, Address address1, String[] ipDig, String url);

    void sendFullWallet(String content, String mData, int minScale, int maxScale);

    void setLocation(boolean status, double lat, double lng, float accuracy);
}
