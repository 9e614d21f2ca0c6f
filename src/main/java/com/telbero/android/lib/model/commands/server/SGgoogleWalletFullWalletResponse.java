/*
 * Builds the googleWalletFullWalletResponse command from a card number, verification code and
 * expiry month and year. The constructor stores the four values and then calls
 * createAndSetParameters, which wraps them in the two private classes. After serialization the
 * command has c = googleWalletFullWalletResponse and p = {creditCard: {pan, cvn, expMonth,
 * expYear}}.
 */
package com.telbero.android.lib.model.commands.server;

import com.telbero.android.lib.listener.CloseViewListener;
import com.telbero.android.lib.model.commands.SGServerCommand;

/**
 * Model for SG-command googleWalletFullWalletResponse send to the Telbero server.
 */
public class SGgoogleWalletFullWalletResponse extends SGServerCommand implements CloseViewListener {
    private String pan;
    private String cvn;
    private int expMonth;
    private int expYear;

    public SGgoogleWalletFullWalletResponse(String pan, String cvn, int expMonth, int expYear) {
        
        this.pan = pan;
        this.cvn = cvn;
        this.expMonth = expMonth;
        this.expYear = expYear;
        
        // This must follow the assignments above, because it copies the fields into the nested
        // objects.
        createAndSetParameters();
    }

    /**
     * Generation of the parameters for the command-wrapper.
     */
    private void createAndSetParameters() {
        googleWalletFullWalletResponse googleWalletFullWalletResponse = new googleWalletFullWalletResponse(
                new creditCard(pan, cvn, expMonth, expYear));
        super.setParametersForCompleteJson("googleWalletFullWalletResponse", googleWalletFullWalletResponse);
    }

    /**
     * The field names of this class and of creditCard are the JSON keys Gson writes, so renaming
     * either changes the message the server receives.
     */
    @SuppressWarnings("unused")
    private class googleWalletFullWalletResponse {

        private creditCard creditCard;

        public googleWalletFullWalletResponse(creditCard creditCard) {
            this.creditCard = creditCard;
        }
    }

    @SuppressWarnings("unused")
    private class creditCard {

        private String pan;
        private String cvn;
        private int expMonth;
        private int expYear;

        /**
         * The values are copied unchanged, and the assignment order has no effect on the output.
         */
        public creditCard(String pan, String cvn, int expMonth,
                        int expYear) {
                   
            this.expMonth = expMonth;
            this.expYear = expYear;
            this.pan = pan;
            this.cvn = cvn;
        }
    }
}
