package com.telbero.android.lib.controller.push;

import android.os.AsyncTask;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.telbero.android.app.ControllerRegistry;
import com.telbero.android.app.SGAbstractApplication;
import com.telbero.android.lib.controller.logging.LocalLogger;
import com.telbero.android.lib.controller.logging.ServerLogger;
import com.telbero.android.lib.controller.store.CacheSaver;
import com.telbero.android.lib.core.cache.CacheEntry;
import com.telbero.android.lib.model.commands.server.SGsetPushToken;

import java.io.IOException;

/**
 * Async task to register the device to google cloud messaging.
 * 
 * 
 */
public final class RegisterPushTask extends AsyncTask<Void, Void, String> {

	final PushState pushState;

	public RegisterPushTask(PushState pushState) {
		this.pushState = pushState;
	}

		

	@Override
	protected final String doInBackground(Void... params) {
		return this.registerDevice();
	}

	/**
	 * The token is read from pushState rather than result. Both hold the same value after
	 * registerDevice.
	 */
	@Override
	protected final void onPostExecute(String result) {

		// Only perform the required actions when a non-empty token was received
		if (pushState.token != null && pushState.token.trim().length() > 0) {

			LocalLogger.verbose(pushState.tag, "Sending register id to server : " + pushState.token);

			// Notify server of registration id
            ControllerRegistry.requestDispatcher.sendCommand(new SGsetPushToken(pushState.token).toJsonObject());

        // save push token to cache for use with facebook analytics
		CacheEntry cacheEntry = new CacheEntry(pushState.token, "pushTokenContext", "pushMessageDeviceToken");
		// The token is cached before setRegistrationId, so syncRegistrationId can find it later if
		// facebook is disabled now.
		ControllerRegistry.getCacheSaver();
		CacheSaver.saveEntry(cacheEntry);
        FacebookPushHelper.setRegistrationId(pushState.token);

		}
	}

	/*
	 * Registers the device with GCM and returns the registration id.
	 */
	private String registerDevice() {
		try {
			// The GCM instance is created once and reused by later tasks that share this
			// PushState.
			if (pushState.gcm == null) {
				pushState.gcm = GoogleCloudMessaging.getInstance(SGAbstractApplication.getContext());
			}
			pushState.token = pushState.gcm.register("YOUR_GCM_SENDER_ID");
		} catch (IOException ex) {
			// On failure the token keeps its previous value, which onPostExecute then sends again
			// if one is set.
			ServerLogger.logError(pushState.tag, "Device registration for push notifications was not successfull: ", null, ex.getMessage());

		}
		return pushState.token;
	}

}
