package com.telbero.android.lib.controller;

import com.google.android.gms.wallet.Address;
import com.telbero.android.app.ControllerRegistry;
import com.telbero.android.lib.config.AppConfig;
import com.telbero.android.lib.controller.callback.WalletCallback;
import com.telbero.android.lib.core.cache.TextPair;
import com.telbero.android.lib.core.connection.queue.RequestQueue;
import com.telbero.android.lib.core.net.connection.SerializablePayload;
import com.telbero.android.lib.model.commands.server.SGCommandsJson;
import com.telbero.android.lib.model.commands.server.SGappStart;
import com.telbero.android.lib.model.commands.server.SGdataRequest;
import com.telbero.android.lib.model.commands.server.SGgetPage;
import com.telbero.android.lib.model.commands.server.SGgoogleWalletFullWalletResponse;
import com.telbero.android.lib.model.commands.server.SGgoogleWalletUpdate;
import com.telbero.android.lib.model.commands.server.SGopenDeepLink;
import com.telbero.android.lib.model.commands.server.SGopenPushNotification;
import com.telbero.android.lib.model.commands.server.SGsetLocation;

import org.json.JSONObject;

/**
 * Sends the app's commands to the API server: each goes inside a command collection with the stored variables
 * onto the connection's request queue.
 */
public final class RequestDispatcher implements WalletCallback {

    /** Set by the connection from the server's answer. */
    public volatile boolean streamingEnabled;

    public void sendCommand(JSONObject command) {
        SGCommandsJson commands = new SGCommandsJson();
        commands.addSGCommand(command);
        RequestQueue.getInstance().enqueueRequest(new SerializablePayload(command.optString("c"), commands));
    }

    /**
     * Starts the session with the server once the advertising id is known (or known to be missing).
     */
    public void onAdvertisingIdFetched(String apiKey, String advertisingId) {
        TextPair bootApp = ControllerRegistry.cacheStore.getBootApp();
        sendCommand(new SGappStart(apiKey, AppConfig.appIdentifier, AppConfig.versionName, AppConfig.codeBase,
                advertisingId, bootApp == null ? null : bootApp.first).toJsonObject());
    }

    public void requestPage(String pageId, boolean ignoreCache) {
        sendCommand(new SGgetPage(pageId, ignoreCache).toJsonObject());
    }

    public void forwardPage(String body, String bodyContentType, String pageId, String serial) {
        sendCommand(new SGdataRequest(serial, pageId, body, bodyContentType).toJsonObject());
    }

    @Override
    public void setLocation(boolean isValidLocation, double longitude, double latitude, float accuracy) {
        sendCommand(new SGsetLocation(isValidLocation, longitude, latitude, accuracy).toJsonObject());
    }

    public void sendOpenDeepLink(String link, int linkSerial, String sourceApp, boolean wasOpenedFromSearchIndex) {
        sendCommand(new SGopenDeepLink(link, linkSerial, sourceApp, wasOpenedFromSearchIndex).toJsonObject());
    }

    public void requestPushMessage(String notificationId, String link) {
        sendCommand(new SGopenPushNotification(notificationId, link).toJsonObject());
    }

    @Override
    public void sendFullWallet(String pan, String cvn, int expMonth, int expYear) {
        sendCommand(new SGgoogleWalletFullWalletResponse(pan, cvn, expMonth, expYear).toJsonObject());
    }

    @Override
    public void sendMaskedWalletUpdate(String mail, Address shippingAddress, Address billingAddress,
                                       String[] paymentDescriptions, String googleTransactionId) {
        sendCommand(new SGgoogleWalletUpdate(mail, shippingAddress, billingAddress, paymentDescriptions,
                googleTransactionId).toJsonObject());
    }
}
