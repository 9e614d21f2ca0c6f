/*
 * Stand-in for Facebook Login's AccessToken (com.facebook.AccessToken), a sign-in service that can't be had here.
 * There is no current token until a test's own call hands one in with setCurrentAccessToken; the token carries the
 * user's graph object, which the stand-in GraphRequest answers "me" requests from.
 */
package com.facebook;

import org.json.JSONObject;

import java.util.Date;

public final class AccessToken {

    private static AccessToken currentAccessToken;

    private final String token;
    private final JSONObject user;
    private final Date expires;

    public AccessToken(String token, JSONObject user, Date expires) {
        this.token = token;
        this.user = user;
        this.expires = expires;
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static synchronized void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }

    public boolean isExpired() {
        return new Date().after(expires);
    }

    public String getToken() {
        return token;
    }

    public Date getExpires() {
        return expires;
    }

    JSONObject getUser() {
        return user;
    }
}
