package com.telbero.android.lib.controller.facebook2;

import com.facebook.AccessToken;
import com.facebook.ao;
import com.facebook.ax;

import org.json.JSONObject;

final class ProfileRequestCallback implements ao {
    final AccessToken token;
    final FacebookLogin owner;

    ProfileRequestCallback(FacebookLogin owner, AccessToken token) {
        this.owner = owner;
        this.token = token;
    }

    @Override // com.facebook.ao
    public final void a(JSONObject object, ax response) {
        if (response.b != null) {
            FacebookLogin facebookLogin = this.owner;
            String errorMessage = response.b.a();
            facebookLogin.listener.onLoginFailedWithMessage("facebook", errorMessage);
            return;
        }
        this.owner.reportProfile(this.token.d, this.token.a.getTime() / 1000L, object);
    }
}
