package com.telbero.android.lib.controller.appconfig.util;

import android.util.Patterns;

import com.telbero.android.lib.config.AppConfig;

public final class UrlUtils {

    public static String resolveAppIdentifier(String rawAppIdentifier) {
        String result = rawAppIdentifier;
        if (result == null || result.trim().length() <= 0) {
            result = AppConfig.appIdentifier;
        } else {
            AppConfig.appIdentifier = rawAppIdentifier;
        }
        return result;
    }

    public static String normalizeServerUrl(String rawServerUrl) {
        String workServerUrl = rawServerUrl;
        final String infoStart = "connect to ";

        StringBuilder infoBuilder = new StringBuilder(infoStart);

        if (workServerUrl != null) {
            // blank input is kept as is and fails the url check below
            if (workServerUrl.trim().length() > 0) {
                workServerUrl = workServerUrl.trim();

                if (!workServerUrl.contains("http")) {
                    if (workServerUrl.equalsIgnoreCase("live")) {
                        workServerUrl = "https://api.store.example/";
                        infoBuilder.append("live server: ").append(workServerUrl);

                    } else if (workServerUrl.equalsIgnoreCase("pg")) {
                        workServerUrl = "https://api.store-playground.example/";
                        infoBuilder.append("playground server: ").append(workServerUrl);

                    } else {
                        workServerUrl = String.format("http://api-php.%s.devserver.example/php/store/",
                                workServerUrl);
                        infoBuilder.append("workspace on localdev server: ").append(workServerUrl);
                    }

                } else {
                    infoBuilder.append("custom server: ").append(workServerUrl);
                }
            }

        } else {
            workServerUrl = "https://api.store.example/";
            infoBuilder.append("live server: ").append(workServerUrl);
        }

        if (Patterns.WEB_URL.matcher(workServerUrl).matches()) {
            AppConfig.apiServerUrl = workServerUrl;
        } else {
            infoBuilder.append("the given url is invalid: '");
            infoBuilder.append(workServerUrl).append("'");
        }

        return workServerUrl;
    }

    /**
     * Compares the new and old url to see if it has changed
     *
     * @param oldUrl The previous url that an app was running with
     * @param newUrl The newly fetch/set url that an app was is now running with
     * @return A boolean determining if the url has changed
     */
    public static boolean isChangedUrl(String oldUrl, String newUrl) {
        boolean changed = false;
        if (null != newUrl
                && null != oldUrl
                && !"".equals(oldUrl)
                && !newUrl.equalsIgnoreCase(oldUrl)) {
            changed = true;
        }
        return changed;
    }
}
