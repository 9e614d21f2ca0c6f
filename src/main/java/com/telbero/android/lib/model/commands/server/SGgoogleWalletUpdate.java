/*
 * Builds the googleWalletUpdate server command from a buyer's mail, shipping and billing
 * addresses, payment descriptions and transaction id. The constructor stores these values,
 * wrapping each Google Wallet Address in an SGGoogleWalletAddress. It then gathers them into a
 * googleWalletUpdate holder and passes that, with the command name, to
 * setParametersForCompleteJson in SGServerCommand. No code in this class changes the fields after
 * that call.
 */
package com.telbero.android.lib.model.commands.server;

import com.google.android.gms.wallet.Address;
import com.telbero.android.google.wallet.SGGoogleWalletAddress;
import com.telbero.android.lib.listener.CloseViewListener;
import com.telbero.android.lib.model.commands.SGServerCommand;

public class SGgoogleWalletUpdate extends SGServerCommand implements CloseViewListener {

    /**
     * Wrappers built once in the constructor; the raw Address objects themselves are not kept.
     */
    private SGGoogleWalletAddress mShippingAddress, mBillingAddress;
    private String mail;
    private String[] paymentDescriptions;
    private String googleTransactionId;

    public SGgoogleWalletUpdate(String mail, Address shippingAddress,
                              Address billingAddress, String[] paymentDescriptions,
                              String googleTransactionId) {

        this.mail = mail;
        this.mShippingAddress = new SGGoogleWalletAddress(shippingAddress);
        this.mBillingAddress = new SGGoogleWalletAddress(billingAddress);
        // The array is kept by reference, so later changes by the caller show through in the
        // parameter holder.
        this.paymentDescriptions = paymentDescriptions;
        this.googleTransactionId = googleTransactionId;

        // Must run after every field is set, because it reads all of them.
        createAndSetParameters();

    }

    private void createAndSetParameters() {
        super.setParametersForCompleteJson("googleWalletUpdate", new googleWalletUpdate(
                this.mail, this.mShippingAddress, this.mBillingAddress,
                this.paymentDescriptions, this.googleTransactionId));
    }

    /**
     * Inner (non-static) holder that only carries the five values to setParametersForCompleteJson;
     * its fields mirror the outer ones.
     */
    class googleWalletUpdate {
        private String mail;
        private SGGoogleWalletAddress shippingAddress, billingAddress;
        private String[] paymentDescriptions;
        private String googleTransactionId;

        public googleWalletUpdate(String mail,
                                  SGGoogleWalletAddress shippingAddress,
                                  SGGoogleWalletAddress billingAddress,
                                  String[] paymentDescriptions, String googleTransactionId) {
            this.mail = mail;
            this.shippingAddress = shippingAddress;
            this.billingAddress = billingAddress;
            this.paymentDescriptions = paymentDescriptions;
            this.googleTransactionId = googleTransactionId;
        }
    }

}
