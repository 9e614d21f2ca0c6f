/*
 * Stand-in for Facebook Login's login callback (an anonymous class of LoginManager, with no public name): the
 * CallbackManagerImpl callback that hands the login screen's result to LoginManager for a FacebookCallback.
 */
package com.facebook.login;

import android.content.Intent;

import com.facebook.FacebookCallback;
import com.facebook.internal.CallbackManagerImpl;

public final class LoginCallback implements CallbackManagerImpl.Callback {

    private final LoginManager loginManager;
    private final FacebookCallback<LoginResult> callback;

    public LoginCallback(LoginManager loginManager, FacebookCallback<LoginResult> callback) {
        this.loginManager = loginManager;
        this.callback = callback;
    }

    @Override
    public boolean onActivityResult(int resultCode, Intent data) {
        return loginManager.onActivityResult(resultCode, data, callback);
    }
}
