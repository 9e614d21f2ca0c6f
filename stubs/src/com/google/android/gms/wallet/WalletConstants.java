// Stand-in for Play Services' WalletConstants (com.google.android.gms.wallet): the keys and codes of a wallet answer.
package com.google.android.gms.wallet;

public final class WalletConstants {

    public static final String EXTRA_MASKED_WALLET = "com.google.android.gms.wallet.EXTRA_MASKED_WALLET";
    public static final String EXTRA_FULL_WALLET = "com.google.android.gms.wallet.EXTRA_FULL_WALLET";
    public static final String EXTRA_ERROR_CODE = "com.google.android.gms.wallet.EXTRA_ERROR_CODE";

    public static final int RESULT_ERROR = 1;

    public static final int THEME_LIGHT = 1;

    public static final int ERROR_CODE_SERVICE_UNAVAILABLE = 402;

    private WalletConstants() {
    }
}
