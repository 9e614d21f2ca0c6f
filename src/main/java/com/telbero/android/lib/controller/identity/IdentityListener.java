/*
 * Callbacks an identity service uses to report a login success with its token, expiry and payload,
 * a login failure, or a logout.
 */
package com.telbero.android.lib.controller.identity;

import org.json.JSONObject;

public interface IdentityListener {

	void onLoginSucceeded(String service, String token, long tokenExpiryDate, JSONObject payload);

	void onLoginFailed(String service);

	void onLoginFailedWithMessage(String service, String errorMessage);

	void onLogout(String service);
}
