/*
 * Passes the Facebook login outcome to an IdentityListener, always under the provider name
 * "facebook". Activity results go to the callbackManager, which calls onSuccess, onCancel or
 * onError. On success, requestProfile either reports at once or, when fetchProfile is set, starts
 * a Graph "me" request. Its ProfileRequestCallback then calls reportProfile, which trims the
 * profile JSON to a few fields before calling onLoginSucceeded.
 */
package com.telbero.android.lib.controller.facebook2;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginResult;

import com.telbero.android.lib.controller.identity.ActivityResultListener;
import com.telbero.android.lib.controller.identity.IdentityListener;
import com.telbero.android.lib.controller.logging.LocalLogger;

import org.json.JSONException;
import org.json.JSONObject;

public final class FacebookLogin implements FacebookCallback<LoginResult>, ActivityResultListener {
    public String logTag = getClass().getSimpleName();
    public IdentityListener listener;
    public CallbackManager callbackManager;
    /**
     * When true, a successful login reports only after the Graph profile request completes; when
     * false it reports at once with null user data.
     */
    public boolean fetchProfile;

    public FacebookLogin(IdentityListener listener) {
        this.listener = listener;
    }

    @Override // com.facebook.FacebookCallback
    public final void onCancel() {
        this.listener.onLoginFailed("facebook");
    }

    @Override // com.facebook.FacebookCallback
    public final void onError(FacebookException error) {
        this.listener.onLoginFailedWithMessage("facebook", error.getMessage());
    }

    @Override // com.facebook.FacebookCallback
    public final void onSuccess(LoginResult result) {
        requestProfile(result.getAccessToken());
    }

    @Override // com.telbero.android.lib.controller.identity.ActivityResultListener
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // While no callback manager is assigned, activity results are dropped and none of the
        // three login callbacks run.
        if (this.callbackManager != null) {
            this.callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void requestProfile(AccessToken token) {
        if (this.fetchProfile) {
            GraphRequest request = GraphRequest.newMeRequest(token, new ProfileRequestCallback(this, token));
            Bundle parameters = new Bundle();
            parameters.putString("fields", "id, first_name, last_name, email, picture");
            request.setParameters(parameters);
            request.executeAsync();
            return;
        }
        // Without a profile fetch, the token string itself fills the userId argument, with a
        // timeout of 0 and null profile.
        reportProfile(token.getToken(), 0L, null);
    }

    void reportProfile(String userId, long timeout, JSONObject profile) {
        JSONObject userData = null;
        if (profile != null) {
            userData = new JSONObject();
            try {
                userData.put("id", profile.get("id"));
                userData.put("first_name", profile.get("first_name"));
                userData.put("last_name", profile.get("last_name"));
                userData.put("email", profile.get("email"));
                JSONObject pictureData = ((JSONObject) profile.get("picture")).getJSONObject("data");
                // The picture URL is added only when Facebook says it is not the default
                // silhouette image.
                if (!pictureData.getBoolean("is_silhouette")) {
                    userData.put("picture", pictureData.get("url"));
                }
            } catch (JSONException e) {
                LocalLogger.warningRemote(this.logTag, "Problem occurred when parsing result json.", true);
            }
        }
        this.listener.onLoginSucceeded("facebook", userId, timeout, userData);
    }
}
