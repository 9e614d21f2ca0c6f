package com.telbero.android.lib.config;

/**
 * The app's configuration, read from its resources at start and changed by the app-config dialog.
 */
public final class AppConfig {

    public static String serverApiKey;
    public static String packageName;
    public static String codeBase;
    public static String appIdentifier;
    public static String versionName;
    public static String apiUrl;
    /** The API server chosen in the app-config dialog; it takes the place of apiUrl when set. */
    public static String apiServerUrl;
    public static String appName;
    public static String userAgent;
    public static String deviceId;

    public static boolean debug;
    public static boolean isTabletApp;
    public static boolean facebookEnabled;
    public static boolean ignoreCache;
    public static boolean forceForNewBootApp;
    public static boolean resourceRequestsDisabled;
    public static boolean loggingEnabled;
    public static boolean commandLoggingDisabled;

    private AppConfig() {
    }

    public static void setDeviceId(String deviceId) {
        AppConfig.deviceId = deviceId;
    }
}
