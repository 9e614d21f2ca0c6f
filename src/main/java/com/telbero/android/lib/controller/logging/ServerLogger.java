/*
 * Reports an error in two steps: it logs the message through LocalLogger.wtf, then posts a query
 * string of error, app and device fields to errorUrl. A null description skips both steps.
 */
package com.telbero.android.lib.controller.logging;

import com.telbero.android.lib.config.AppConfig;
import com.telbero.android.lib.config.DeviceInfo;
import com.telbero.android.lib.controller.utils.HttpUtils;
import com.telbero.android.lib.view.SGActivityAbstract;

import java.util.HashMap;
import java.util.Map;

public final class ServerLogger {
    private static String logTag = "SGServerLogger";
    public static String errorUrl = "https://api.storefront.example/applog/error";

    public static void logError(String source, String errorDescription, Throwable throwable, String data) {
        if (errorDescription != null) {
            // Extra data, when present, is added after a comma: "timeout" with data "id=7" logs as
            // "timeout, id=7".
            LocalLogger.wtf(source, data != null ? errorDescription + ", " + data : errorDescription);
            if (errorDescription != null) {
                Map<String, String> params = new HashMap();
                params.put("errorDescription", errorDescription);
                if (data != null) {
                    params.put("data", data);
                }
                params.put("apiPath", AppConfig.apiUrl);
                params.put("appIdentifier", AppConfig.appIdentifier);
                params.put("appVersion", AppConfig.versionName);
                params.put("codebase", AppConfig.codeBase);
                params.put("libVersion", "2.0");
                params.put("interfaceType", SGActivityAbstract.getDeviceType());
                params.put("timestamp", SGActivityAbstract.getTimestamp());
                params.put("platform", "android");
                params.put("osVersion", DeviceInfo.getOsVersion());
                // Only deviceId is left out when null; the other device fields are always added.
                if (AppConfig.deviceId != null) {
                    params.put("deviceId", AppConfig.deviceId);
                }
                params.put("deviceName", DeviceInfo.getDeviceName());
                params.put("deviceManufacturer", DeviceInfo.getDeviceManufacturer());
                // The encoded query string is handed to HttpUtils.postAsync with an empty third
                // argument, and no result is checked here.
                HttpUtils.postAsync(errorUrl, HttpUtils.buildQueryString(params), "");
            }
        }
    }
}
