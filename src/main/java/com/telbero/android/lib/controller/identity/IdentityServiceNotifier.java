/*
 * Turns identity-service login and logout callbacks into broadcasts on the current activity's
 * event controller, and relays OS activity results to registered listeners. Each login outcome,
 * success or failure, is packed into one JSON object inside a one-element array and broadcast as
 * identityServiceDidLogIn. A logout sends only the service name as identityServiceDidLogOut.
 */
package com.telbero.android.lib.controller.identity;

import android.content.Intent;

import com.telbero.android.app.ControllerRegistry;
import com.telbero.android.lib.controller.facebook2.FacebookLogin;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives login/logout events from identity services
 * and forwards them as events.
 */
public final class IdentityServiceNotifier implements IdentityListener {

	public String tag = getClass().getSimpleName();
	public FacebookLogin facebookLogin;
	public List<ActivityResultListener> listeners = new ArrayList<>();

	public final void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
		for(ActivityResultListener listener : listeners) {
			listener.onActivityResult(requestCode, resultCode, data);
		}
		// Clearing after the loop makes each listener fire for one result only, whatever its
		// requestCode; a listener that needs a later result must be added again.
		listeners.clear();
	}

	@Override
	public final void onLoginSucceeded(String service, String token, long tokenExpiryDate, JSONObject profile) {
		// Forward user profile
		sendLoginEvent(service, true, null, token, tokenExpiryDate, profile);
	}

	@Override
	public final void onLoginFailed(String service) {
		// Failures reuse the login event with success false and a zero expiry, so subscribers tell
		// the outcome by the success flag, not by the event name.
		sendLoginEvent(service, false, null, null, 0, null);
	}

	@Override
	public final void onLoginFailedWithMessage(String service, String errorMessage) {
		sendLoginEvent(service, false, errorMessage, null, 0, null);
	}

	@Override
	public final void onLogout(String service) {
		JSONArray eventProperties = new JSONArray();
		JSONObject eventParams = new JSONObject();
		try {
			eventParams.put("service", service);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		eventProperties.put(eventParams);

		ControllerRegistry.getCurrentActivity().controllers.eventController.broadcast("identityServiceDidLogOut", eventProperties);
	}

	private static void sendLoginEvent(String
	                                   service, boolean
	                                   success, String
	                                   errorMessage, String
	                                   token, long
	                                   tokenExpiryDate, JSONObject
	                                   profile
	                                   ) {
		JSONArray eventProperties = new JSONArray();
		JSONObject eventParams = new JSONObject();
		try {
			eventParams.put("service", service);
			eventParams.put("success", success);
			// JSONObject.put with a null value leaves the key out, so a plain failure carries no
			// errorMessage, token or profile keys, and a success carries no errorMessage.
			eventParams.put("errorMessage", errorMessage);
			eventParams.put("token", token);
			eventParams.put("tokenExpiryDate", tokenExpiryDate);
			eventParams.put("profile", profile);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		eventProperties.put(eventParams);

		ControllerRegistry.getCurrentActivity().controllers.eventController.broadcast("identityServiceDidLogIn", eventProperties);
	}
}
