/*
 * Handles the Graph profile response started by FacebookLogin.requestProfile, turning it into
 * either a failure carrying the Graph error message or a reportProfile call.
 */
package com.telbero.android.lib.controller.facebook2;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONObject;

final class ProfileRequestCallback implements GraphRequest.GraphJSONObjectCallback {
    final AccessToken token;
    final FacebookLogin owner;

    ProfileRequestCallback(FacebookLogin owner, AccessToken token) {
        this.owner = owner;
        this.token = token;
    }

    @Override // com.facebook.GraphRequest.GraphJSONObjectCallback
    public final void onCompleted(JSONObject object, GraphResponse response) {
        if (response.getError() != null) {
            FacebookLogin facebookLogin = this.owner;
            String errorMessage = response.getError().getErrorMessage();
            facebookLogin.listener.onLoginFailedWithMessage("facebook", errorMessage);
            return;
        }
        // The timeout passed on is the token expiry in whole epoch seconds, truncated: an expiry
        // of 12345678 ms becomes 12345.
        this.owner.reportProfile(this.token.getToken(), this.token.getExpires().getTime() / 1000L, object);
    }
}
