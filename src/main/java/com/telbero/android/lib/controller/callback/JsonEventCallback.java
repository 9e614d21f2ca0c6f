package com.telbero.android.lib.controller.callback;

import org.json.JSONObject;

public interface JsonEventCallback {
    void setRefreshEnabled(boolean enabled);

    void sendEvent(String appId, String appKey, String eventId, JSONObject data, JSONObject options, boolean isNative);

    void sendMessage(String eventId, JSONObject data);
}
