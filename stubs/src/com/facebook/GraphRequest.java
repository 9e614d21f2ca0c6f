/*
 * Stand-in for the Facebook SDK's GraphRequest (com.facebook.GraphRequest), a sign-in service that can't be had here.
 * It calls no server: a "me" request is answered on the main thread from the user's graph object that the access token
 * carries, with the fields asked for in the "fields" parameter; a token without a user gets an error.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public final class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject user = accessToken.getUser();
                if (user == null) {
                    callback.onCompleted(null, new GraphResponse(new FacebookRequestError("Unknown user of the access token")));
                    return;
                }
                JSONObject answer = new JSONObject();
                String fields = parameters.getString("fields", "id");
                try {
                    for (String field : fields.split(",")) {
                        String name = field.trim();
                        if (user.has(name)) {
                            answer.put(name, user.get(name));
                        }
                    }
                } catch (JSONException e) {
                    callback.onCompleted(null, new GraphResponse(new FacebookRequestError(e.getMessage())));
                    return;
                }
                callback.onCompleted(answer, new GraphResponse(null));
            }
        });
    }
}
