package com.telbero.android.lib.controller.appconfig.model;

import java.util.Map;

/**
 * The app configuration a developer enters in the app-config dialog.
 */
public final class AppConfigData {

    public String appIdentifier;
    public String apiServerUrl;
    public String nsLoggerIp;
    public int nsLoggerPort;
    public int ignoreCache;
    public int saveConfig;
    public int forceForNewBoot;
    public String expiryDate;
    public String type;
    public String token;
    public String clientSecret;
    public String clientId;
    public String version;
    public Map<String, Object> params;
}
