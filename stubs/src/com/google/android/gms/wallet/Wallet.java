// Stand-in for Play Services' Wallet (com.google.android.gms.wallet), a payment service that can't be had here. It
// answers unpaid: the Wallet API is unavailable, so a client fails to connect and each load request is answered with
// RESULT_ERROR / ERROR_CODE_SERVICE_UNAVAILABLE. Only a test's own call to setWallet gives the account a wallet; then
// the loads answer RESULT_OK with it. Answers go, as from Play Services, to onActivityResult of the Activity the client
// was built with, on the main thread.
package com.google.android.gms.wallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class Wallet {

    private static final String TAG = "Wallet";

    private static MaskedWallet accountMaskedWallet;
    private static FullWallet accountFullWallet;

    public static final Api<WalletOptions> API = new Api<WalletOptions>() {
        @Override
        protected boolean isAvailable() {
            return accountMaskedWallet != null;
        }
    };

    public static final Payments Payments = new Payments();

    private Wallet() {
    }

    /** Gives the account a wallet (null for none). */
    public static synchronized void setWallet(MaskedWallet maskedWallet, FullWallet fullWallet) {
        accountMaskedWallet = maskedWallet;
        accountFullWallet = fullWallet;
    }

    public static void loadMaskedWallet(GoogleApiClient client, MaskedWalletRequest request, int requestCode) {
        answerWithMaskedWallet(client, requestCode);
    }

    public static void changeMaskedWallet(GoogleApiClient client, String googleTransactionId, String merchantTransactionId, int requestCode) {
        answerWithMaskedWallet(client, requestCode);
    }

    private static void answerWithMaskedWallet(final GoogleApiClient client, final int requestCode) {
        answer(client, requestCode, new Answer() {
            @Override
            public Intent data() {
                return accountMaskedWallet == null ? null
                        : new Intent().putExtra(WalletConstants.EXTRA_MASKED_WALLET, accountMaskedWallet);
            }
        });
    }

    interface Answer {
        /** The data of a paid answer, or null if there is none. */
        Intent data();
    }

    static void answer(final GoogleApiClient client, final int requestCode, final Answer answer) {
        // queued behind the client's connection, as Play Services runs calls made while connecting
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Intent data;
                synchronized (Wallet.class) {
                    data = client.isConnected() ? answer.data() : null;
                }
                if (data != null) {
                    deliver(client, requestCode, Activity.RESULT_OK, data);
                } else {
                    deliver(client, requestCode, WalletConstants.RESULT_ERROR, new Intent()
                            .putExtra(WalletConstants.EXTRA_ERROR_CODE, WalletConstants.ERROR_CODE_SERVICE_UNAVAILABLE));
                }
            }
        });
    }

    private static void deliver(GoogleApiClient client, int requestCode, int resultCode, Intent data) {
        if (!(client.context instanceof Activity)) {
            Log.w(TAG, "The client was not built with an Activity: no answer can be delivered for " + requestCode);
            return;
        }
        try {
            Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            onActivityResult.setAccessible(true);
            onActivityResult.invoke(client.context, requestCode, resultCode, data);
        } catch (NoSuchMethodException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        }
    }

    public static final class Payments {

        Payments() {
        }

        public void loadFullWallet(GoogleApiClient client, final FullWalletRequest request, int requestCode) {
            answer(client, requestCode, new Answer() {
                @Override
                public Intent data() {
                    if (accountFullWallet == null || accountMaskedWallet == null
                            || !String.valueOf(request.googleTransactionId).equals(accountMaskedWallet.googleTransactionId)) {
                        return null;
                    }
                    return new Intent().putExtra(WalletConstants.EXTRA_FULL_WALLET, accountFullWallet);
                }
            });
        }

        public void notifyTransactionStatus(GoogleApiClient client, NotifyTransactionStatusRequest request) {
            Log.i(TAG, "transaction " + request.googleTransactionId + " status " + request.status
                    + (client.isConnected() ? "" : ": not connected, not notified"));
        }
    }

    public static final class WalletOptions {

        public WalletOptions(Builder builder, byte unused) {
        }

        public static final class Builder {
            public int environment;
            public int theme;
        }
    }
}
