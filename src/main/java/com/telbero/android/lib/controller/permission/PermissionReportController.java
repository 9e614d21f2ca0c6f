package com.telbero.android.lib.controller.permission;

import com.google.gson.Gson;
import com.telbero.android.lib.controller.logging.LocalLogger;
import com.telbero.android.lib.view.custom.SGWebView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class PermissionReportController {

    public String tag = this.getClass().getSimpleName();
    public SGWebView webView;
    Map<String, String> permissions = new HashMap<>();

    void putPermission(String permissionString, boolean allowed) {
        permissions.put(permissionString, allowed ? PermissionNames.ALLOWED
                : PermissionNames.NOT_ALLOWED);
    }

    void sendResponse() {
		JSONObject event = new JSONObject();
		try {
			Gson gson = new Gson();
			event = new JSONObject(gson.toJson(permissions));
		} catch (JSONException e) {
			e.printStackTrace();
		}
    LocalLogger.verboseRemote(tag, "sendGetAppPermissionsResponseEventToWebView: " + event, true);
		webView.getEventCallHelper().fireAppPermissionsResponse(event);
    }
}
