package com.telbero.android.google.wallet;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.wallet.Address;
import com.google.android.gms.wallet.FullWallet;
import com.google.android.gms.wallet.MaskedWallet;
import com.google.android.gms.wallet.ProxyCard;
import com.google.android.gms.wallet.Wallet;
import com.google.android.gms.wallet.WalletConstants;
import com.telbero.android.RecordingWebViewShadow;
import com.telbero.android.lib.controller.ServicePages;
import com.telbero.android.lib.view.custom.SGWebView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The server's wallet commands of 1.0, answered by the Wallet stand-in: unpaid unless the test gives the account a wallet.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebViewShadow.class)
public class GoogleWalletTest {

    private static final String MASKED_WALLET_REQUEST = "{'ver':'1.0','cmds':[{'c':'googleWalletMaskedWalletRequest',"
            + "'p':{'totalPrice':'19.90','currencyCode':'EUR','merchantName':'Shop'}}]}";
    private static final String FULL_WALLET_REQUEST = "{'ver':'1.0','cmds':[{'c':'googleWalletFullWalletRequest','p':{"
            + "'googleTransactionId':'gt-1','totalPrice':'19.90','currencyCode':'EUR','lineItems':[{'description':'Shirt',"
            + "'unitPrice':'19.90','totalPrice':'19.90','quantity':'1','role':'regular'}]}}]}";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final ServicePages app = new ServicePages();

    @After
    public void stopApp() throws Exception {
        Wallet.setWallet(null, null);
        ReflectionHelpers.setStaticField(SGGoogleWalletController.class, "sSgGoogleWalletController", null);
        app.stop();
    }

    @Test
    public void unpaidTheRequestsEndInGoogleWalletErrorAndNothingGoesToTheServer() throws Exception {
        app.start(folder.newFolder());
        SGWebView page = app.readyPage("start");
        app.subscribe(page, "googleWalletError");

        app.serverSends(MASKED_WALLET_REQUEST);
        JSONObject error = ServicePages.lastEvent(page, "googleWalletError").getJSONObject(0);
        assertEquals("GoogleWalletErrorServiceUnavailable", error.getString("error"));
        assertEquals("maskedWallet", error.getString("occurence"));

        app.serverSends(FULL_WALLET_REQUEST);
        assertEquals("fullWallet", ServicePages.lastEvent(page, "googleWalletError").getJSONObject(0).getString("occurence"));
        assertFalse(app.serverLog(), app.serverLog().contains("googleWallet"));
    }

    @Test
    public void anErrorAnswerWithoutResultDataEndsInGoogleWalletErrorUnknown() throws Exception {
        app.start(folder.newFolder());
        SGWebView page = app.readyPage("start");
        app.subscribe(page, "googleWalletError");
        app.serverSends(MASKED_WALLET_REQUEST);

        // Play Services answers the request with an error and no result data
        ReflectionHelpers.callInstanceMethod(Activity.class, app.activity, "onActivityResult",
                ClassParameter.from(int.class, SGWalletConstants.REQUEST_CODE_MASKED_WALLET),
                ClassParameter.from(int.class, WalletConstants.RESULT_ERROR), ClassParameter.from(Intent.class, null));
        JSONObject error = ServicePages.lastEvent(page, "googleWalletError").getJSONObject(0);
        assertEquals("GoogleWalletErrorUnknown", error.getString("error"));
        assertEquals("maskedWallet", error.getString("occurence"));
    }

    @Test
    public void withAWalletTheUpdateAndTheFullWalletReachTheServer() throws Exception {
        Address address = new Address();
        address.name = "Erika Muster";
        address.city = "Berlin";
        MaskedWallet masked = new MaskedWallet();
        masked.googleTransactionId = "gt-1";
        masked.email = "erika@example.org";
        masked.paymentDescriptions = new String[]{"Visa 1111"};
        masked.billingAddress = address;
        masked.shippingAddress = address;
        FullWallet full = new FullWallet();
        full.googleTransactionId = "gt-1";
        full.proxyCard = new ProxyCard();
        full.proxyCard.pan = "4111111111111111";
        full.proxyCard.cvn = "123";
        full.proxyCard.expirationMonth = 12;
        full.proxyCard.expirationYear = 2030;
        Wallet.setWallet(masked, full);
        app.start(folder.newFolder());

        app.serverSends(MASKED_WALLET_REQUEST);
        String update = app.received("googleWalletUpdate");
        assertTrue(update, update.contains("gt-1") && update.contains("erika@example.org") && update.contains("Berlin"));

        app.serverSends(FULL_WALLET_REQUEST);
        String response = app.received("googleWalletFullWalletResponse");
        assertTrue(response, response.contains("4111111111111111") && response.contains("2030"));
    }
}
