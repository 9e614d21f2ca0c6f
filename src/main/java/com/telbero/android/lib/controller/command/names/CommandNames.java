/*
 * Holds the string constants used as command names and parameter keys, so CommandLogger and other
 * callers share one spelling per name. The fields are public static and not final, so any code can
 * reassign them at run time. The EVENT_ and KEY_ aliases copy their value once, when the class
 * initialises, and do not follow later changes to the field they copy.
 */
package com.telbero.android.lib.controller.command.names;

public final class CommandNames {
    public static String mainPackageName = "com.telbero.android.main";

    /**
     * Keys for app and device details; each value equals its field name.
     */
    public static String apiUrl = "apiUrl";
    public static String appIdentifier = "appIdentifier";
    public static String libVersion = "libVersion";
    public static String codebase = "codebase";
    public static String deviceType = "deviceType";
    public static String deviceId = "deviceId";
    public static String deviceName = "deviceName";
    public static String deviceManufacturer = "deviceManufacturer";

    /**
     * Command names. CommandLogger passes replacePage, setPage and openScanner as the command part
     * of its formatted log lines.
     */
    public static String openPage = "openPage";
    public static String openPageExtern = "openPageExtern";
    public static String replacePage = "replacePage";
    public static String refreshPage = "refreshPage";
    public static String closeView = "closeView";
    public static String preloadView = "preloadView";
    public static String presentNotification = "presentNotification";
    public static String setPage = "setPage";
    public static String setMenuBar = "setMenuBar";
    public static String setBackgroundMenu = "setBackgroundMenu";
    public static String openScanner = "openScanner";
    public static String closeScanner = "closeScanner";
    public static String showTab = "showTab";
    public static String flushTab = "flushTab";
    public static String popTabToRoot = "popTabToRoot";
    public static String popTab = "popTab";
    public static String popToTag = "popToTag";
    public static String popPagesWithTags = "popPagesWithTags";
    public static String cleanTab = "cleanTab";
    public static String setNavigationBar = "setNavigationBar";
    public static String setSplashScreen = "setSplashScreen";
    public static String clearCache = "clearCache";
    /**
     * The value starts with a capital letter, unlike its field name and the other command values,
     * so any match on it must keep that case.
     */
    public static String debugPrintWebStorageEntries = "DebugPrintWebStorageEntries";

    /**
     * Parameter keys. CommandLogger uses these as the map keys in its JSON output; for example,
     * title carries the page title.
     */
    public static String src = "src";
    public static String title = "title";
    public static String previewSrc = "previewSrc";
    public static String targetTab = "targetTab";
    public static String fromWebView = "fromWebView";
    public static String nonUserInteractionViewChange = "nonUserInteractionViewChange";
    public static String baseUrl = "baseUrl";
    public static String timeOut = "timeOut";
    public static String presentationType = "presentationType";
    public static String pageId = "pageId";
    public static String maxAge = "maxAge";
    public static String cacheOnly = "cacheOnly";

    public static String modes = "modes";
    public static String transition = "transition";
    public static String tag = "tag";
    public static String tags = "tags";
    public static String keys = "keys";
    /**
     * The value is in snake case, so it differs from the field name webStorageEntries.
     */
    public static String webStorageEntries = "web_storage_entries";

    /**
     * Each alias holds the value of the field named on the right. For example, KEY_SOURCE_URL
     * holds "fromWebView", not a separate URL key.
     */
    public static String EVENT_CLEAN_TAB = cleanTab;
    public static String EVENT_CLEAR_CACHE = clearCache;
    public static String EVENT_OPEN_PAGE = openPage;
    public static String EVENT_SHOW_TAB = showTab;
    public static String KEY_CACHE_KEYS = keys;
    public static String KEY_PREVIEW_SRC = previewSrc;
    public static String KEY_SOURCE_URL = fromWebView;
    public static String KEY_SRC = src;
    public static String KEY_TARGET_TAB = targetTab;
    public static String KEY_TITLE = title;
    public static String KEY_TRANSITION = transition;
}
