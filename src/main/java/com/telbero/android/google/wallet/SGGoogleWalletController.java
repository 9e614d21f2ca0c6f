/*
 * Singleton that drives a Google Wallet checkout. setUpApiClient lazily builds and connects one
 * GoogleApiClient on the current activity. makeMaskedWalletRequest, changeMaskedWallet and
 * makeFullWalletRequestToGoogle issue requests tagged with request codes. The hosting activity
 * must forward onActivityResult here. That method sends successful wallets to the server through
 * the RequestDispatcher and turns cancels and errors into a "googleWalletError" broadcast. Only
 * makeMaskedWalletRequest creates the client, so it must run before the change, full-wallet and
 * notify calls.
 */
package com.telbero.android.google.wallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.wallet.FullWallet;
import com.google.android.gms.wallet.FullWalletRequest;
import com.google.android.gms.wallet.MaskedWallet;
import com.google.android.gms.wallet.MaskedWalletRequest;
import com.google.android.gms.wallet.NotifyTransactionStatusRequest;
import com.google.android.gms.wallet.Wallet;
import com.google.android.gms.wallet.WalletConstants;
import com.telbero.android.app.ControllerRegistry;
import com.telbero.android.lib.listener.CloseViewListener;
import com.telbero.android.lib.view.SGActivityAbstract;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SGGoogleWalletController implements GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener, SGWalletConstants, CloseViewListener {

	/**
	 * Created lazily by getInstance.
	 */
	private static SGGoogleWalletController sSgGoogleWalletController;

	protected String TAG = getClass().getSimpleName();

	/**
	 * Records the transaction id of the latest full wallet request.
	 */
	String mGoogleTransactionId;

	private SGGoogleWalletController() {}

	/**
	 * Bound to whichever activity was current when it was first built, and reused afterwards.
	 */
	protected GoogleApiClient mGoogleApiClient;

	private MaskedWalletRequest mMaskedWalletRequest;

	/**
	 * Synchronized so that concurrent first calls still produce a single instance.
	 */
	public static synchronized SGGoogleWalletController getInstance() {
		if (sSgGoogleWalletController == null) {
			sSgGoogleWalletController = new SGGoogleWalletController();
		}
		return sSgGoogleWalletController;
	}

	public void makeMaskedWalletRequest(String totalPrice, String currencyCode,
			final String merchantName) {
		setUpApiClient();

		mMaskedWalletRequest = SGWalletUtil.createMaskedWalletRequest(totalPrice, currencyCode,
				merchantName);

		// The result arrives through onActivityResult with REQUEST_CODE_MASKED_WALLET.
		Wallet.loadMaskedWallet(mGoogleApiClient, mMaskedWalletRequest, REQUEST_CODE_MASKED_WALLET);

	}

	public void changeMaskedWallet(final String googleTransactionId) {
		// Uses the existing client; the result comes back with REQUEST_CODE_CHANGE_MASKED_WALLET.
		Wallet.changeMaskedWallet(mGoogleApiClient, googleTransactionId, "", REQUEST_CODE_CHANGE_MASKED_WALLET);
	}

	public void makeFullWalletRequestToGoogle(final List<SGLineItem> itemInfoList,
			final String googleTransactionId, String totalPrice, String currencyCode) {

		mGoogleTransactionId = googleTransactionId;
		final FullWalletRequest fullWalletRequest = SGWalletUtil.createFullWalletRequest(
				itemInfoList, googleTransactionId, totalPrice, currencyCode);

		// The result comes back with REQUEST_CODE_RESOLVE_LOAD_FULL_WALLET and is routed to
		// sendFullWalletResponseToServer.
		Wallet.Payments.loadFullWallet(mGoogleApiClient, fullWalletRequest,
				REQUEST_CODE_RESOLVE_LOAD_FULL_WALLET);
	}

	public void setUpApiClient() {
		// Builds the client only once; later calls keep the first client even if the current
		// activity has changed.
		if (mGoogleApiClient == null) {
			Log.e(TAG, "google api is null");
			GoogleApiClient.Builder googleApiClientBuilder = new GoogleApiClient.Builder(
					ControllerRegistry.getCurrentActivity()).addConnectionCallbacks(this)
					.addOnConnectionFailedListener(this);

			Api<Wallet.WalletOptions> walletApi = Wallet.API;
			Wallet.WalletOptions.Builder optionsBuilder = new Wallet.WalletOptions.Builder();
			// Options are the WALLET_ENVIRONMENT constant and the light theme.
			optionsBuilder.environment = WALLET_ENVIRONMENT;
			optionsBuilder.theme = WalletConstants.THEME_LIGHT;
			Wallet.WalletOptions walletOptions = new Wallet.WalletOptions(optionsBuilder, (byte) 0);

			// register the Wallet API with its options and scopes
			Preconditions.checkNotNull(walletApi, "Api must not be null");
			Preconditions.checkNotNull(walletOptions, "Null options are not permitted for this Api");
			// Registers the Wallet API with its options. Its implied scopes are added to both the
			// implied and required scope sets before building.
			googleApiClientBuilder.apis.put(walletApi, walletOptions);
			List<Scope> scopes = Api.BaseClientBuilder.getImpliedScopes();
			googleApiClientBuilder.impliedScopes.addAll(scopes);
			googleApiClientBuilder.requiredScopes.addAll(scopes);
			mGoogleApiClient = googleApiClientBuilder.build();
			// Connecting is asynchronous, and the callbacks below only log, so requests made right
			// after this do not wait for the connection.
			mGoogleApiClient.connect();
		}
	}

	/**
	 * Forwards the proxy card number, CVN and expiry month and year; googleWallet must be
	 * non-null.
	 */
	public void sendFullWalletResponseToServer(FullWallet googleWallet) {
		ControllerRegistry.requestDispatcher.sendFullWallet(
				googleWallet.proxyCard.pan,
				googleWallet.proxyCard.cvn, googleWallet.proxyCard.expirationMonth, googleWallet.proxyCard.expirationYear);
	}

	/**
	 * Send request to server for getting updated masked wallet Object.
	 * 
	 * @param mMaskedWallet
	 *            MaskedWallet object containing user and cart details.
	 */
	public void sendGoogleWalletUpdateRequestToServer(MaskedWallet mMaskedWallet) {
		ControllerRegistry.requestDispatcher.sendMaskedWalletUpdate(
				mMaskedWallet.email, mMaskedWallet.shippingAddress,
				mMaskedWallet.billingAddress, mMaskedWallet.paymentDescriptions, mMaskedWallet.googleTransactionId);
	}

	/**
	 * Always sends status 1 for the id. createNotifyTransactionStatusRequest rejects an empty id
	 * or a status outside 1 to 8.
	 */
	public void notifyGoogleOnTransaction(boolean offlineTransaction, String googleTransactionId) {
		NotifyTransactionStatusRequest notifyTransactionStatusRequest = SGWalletUtil
				.createNotifyTransactionStatusRequest(googleTransactionId, 1);
		Wallet.Payments.notifyTransactionStatus(mGoogleApiClient, notifyTransactionStatusRequest);
	}

	/**
	 * Handles Google Wallet's answer to a masked wallet, change masked wallet or full wallet request.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		String occurence;
		// Maps the request code to a label used in error events; any other request code is
		// ignored.
		switch (requestCode) {
			case REQUEST_CODE_MASKED_WALLET:
				occurence = "maskedWallet";
				break;
			case REQUEST_CODE_CHANGE_MASKED_WALLET:
				occurence = "changeMaskedWallet";
				break;
			case REQUEST_CODE_RESOLVE_LOAD_FULL_WALLET:
				occurence = "fullWallet";
				break;
			default:
				return;
		}
		// Order matters: a full wallet success is checked first, so any other RESULT_OK is read as
		// a masked wallet. For example, RESULT_OK with 1002 sends a masked wallet update. A cancel
		// sends ERROR_BUYER_CANCELLED. Any other result reads EXTRA_ERROR_CODE, using -1 when data
		// is null or the extra is missing.
		if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_RESOLVE_LOAD_FULL_WALLET) {
			sendFullWalletResponseToServer((FullWallet) data.getSerializableExtra(WalletConstants.EXTRA_FULL_WALLET));
		} else if (resultCode == Activity.RESULT_OK) {
			sendGoogleWalletUpdateRequestToServer((MaskedWallet) data.getSerializableExtra(WalletConstants.EXTRA_MASKED_WALLET));
		} else if (resultCode == Activity.RESULT_CANCELED) {
			sendGoogleWalletCancel(occurence);
		} else {
			checkErrorCode(occurence, data != null ? data.getIntExtra(WalletConstants.EXTRA_ERROR_CODE, -1) : -1);
		}
	}

	/**
	 * Failures and suspensions are only logged; no event reaches the app.
	 */
	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		Log.e(TAG, "Connection failed");
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		Log.e(TAG, "Connected google api client");
	}

	@Override
	public void onConnectionSuspended(int errorCode) {
		Log.e(TAG, "Connection failed");
	}

	public void sendGoogleWalletCancel(final String occurence) {
		Log.w(TAG, "GoogleWallet cancelled.");
		// Reported with the same event shape as errors, using ERROR_BUYER_CANCELLED as the error
		// type.
		dispatchGoogleWalletEvent(occurence, ERROR_BUYER_CANCELLED);
	}

	public void checkErrorCode(final String occurence, int errCode) {
		String error;
		// Maps Wallet error codes to this app's error strings. Any unlisted code, such as the -1
		// default, becomes ERROR_UNKNOWN.
		switch (errCode) {
			case WalletConstants.ERROR_CODE_SERVICE_UNAVAILABLE:
				error = ERROR_SERVICE_UNAVAILABLE;
				break;
			case WalletConstants.ERROR_CODE_INVALID_PARAMETERS:
				error = ERROR_INVALID_PARAMETERS;
				break;
			case WalletConstants.ERROR_CODE_MERCHANT_ACCOUNT_ERROR:
				error = ERROR_MERCHANT_ACCOUNT_ERROR;
				break;
			case WalletConstants.ERROR_CODE_SPENDING_LIMIT_EXCEEDED:
				error = ERROR_SPENDING_LIMIT_EXCEEDED;
				break;
			case WalletConstants.ERROR_CODE_BUYER_ACCOUNT_ERROR:
				error = ERROR_BUYER_ACCOUNT_ERROR;
				break;
			case WalletConstants.ERROR_CODE_INVALID_TRANSACTION:
				error = ERROR_INVALID_TRANSACTION;
				break;
			case WalletConstants.ERROR_CODE_AUTHENTICATION_FAILURE:
				error = ERROR_AUTHENTICATION_FAILURE;
				break;
			case WalletConstants.ERROR_CODE_UNSUPPORTED_API_VERSION:
				error = ERROR_UNSUPPORTED_API_VERSION;
				break;
			case WalletConstants.ERROR_CODE_UNKNOWN:
				error = ERROR_UNKNOWN;
				break;
			default:
				error = ERROR_UNKNOWN;
		}

		Log.e(TAG, error);
		dispatchGoogleWalletEvent(occurence, error);
	}

	/**
	 * Builds a one-element array holding the error type, the occurence label and an empty
	 * description. A JSONException is only printed, and the broadcast still goes out.
	 */
	private void dispatchGoogleWalletEvent(final String occurence, final String errorType) {
		final JSONObject error = new JSONObject();
		final JSONArray errorArr = new JSONArray();
		try {
			error.put(KEY_ERROR, errorType);
			error.put(KEY_OCCURENCE, occurence);
			error.put(KEY_ERROR_DESCRIPTION, "");
			errorArr.put(error);
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
		// The current activity must be non-null here, or the broadcast throws.
		final SGActivityAbstract ac = ControllerRegistry.getCurrentActivity();
		ac.controllers.eventController.broadcast("googleWalletError", errorArr);
	}
}
