/*
 * Turns commands and their parameters into one-line log messages and posts them on the message
 * bus. Every log method returns at once when AppConfig.commandLoggingDisabled is set.
 * logReplacePage, logSetPage and logOpenScanner gather their arguments into a map keyed by
 * CommandNames strings. formatCommand then renders that map as JSON after the command name.
 */
package com.telbero.android.lib.controller.command.names.log;

import com.google.gson.Gson;
import com.telbero.android.lib.config.AppConfig;
import com.telbero.android.lib.controller.command.names.CommandNames;

import com.messaging.bus.MessageBus;

import java.util.HashMap;
import java.util.Map;

public final class CommandLogger {

    /**
     * Example: command "setPage" with params {pageId: "p1"} gives setPage -> {"pageId":"p1"}. The
     * key order in the JSON follows the HashMap's iteration order, not the order of the put calls.
     */
    public static String formatCommand(String command, Map<String, Object> params) {
        return command + " -> " + new Gson().toJson(params);
    }

    public static void logReplacePage(String src, String title, String previewSrc, boolean nonUserInteraction,
                                      String webViewId) {
        if (AppConfig.commandLoggingDisabled) {
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put(CommandNames.src, src);
        params.put(CommandNames.title, title);
        params.put(CommandNames.previewSrc, previewSrc);
        params.put(CommandNames.nonUserInteractionViewChange, nonUserInteraction);
        params.put(CommandNames.fromWebView, webViewId);

        MessageBus.post(formatCommand(CommandNames.replacePage, params));
    }

    public static void logSetPage(String pageId, String baseUrl, Double maxAge, boolean useCache, String webViewId) {
        if (AppConfig.commandLoggingDisabled) {
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put(CommandNames.pageId, pageId);
        params.put(CommandNames.baseUrl, baseUrl);
        params.put(CommandNames.maxAge, maxAge);
        // The useCache argument is logged under the cacheOnly key.
        params.put(CommandNames.cacheOnly, useCache);
        params.put(CommandNames.fromWebView, webViewId);

        MessageBus.post(formatCommand(CommandNames.setPage, params));
    }

    public static void logOpenScanner(String backgroundImageSrc, Map<String, Object> allowedModesMap, String webViewId) {
        if (AppConfig.commandLoggingDisabled) {
            return;
        }

        Map<String, Object> params = new HashMap<>();
        // The background image source goes under the generic src key, and the modes map is nested
        // as a JSON object.
        params.put(CommandNames.src, backgroundImageSrc);
        params.put(CommandNames.modes, allowedModesMap);
        params.put(CommandNames.fromWebView, webViewId);

        MessageBus.post(formatCommand(CommandNames.openScanner, params));
    }

    public static void logCommand(String command) {
        if (AppConfig.commandLoggingDisabled) {
            return;
        }

        // An empty map, so the message reads, for example, clearCache -> {}.
        MessageBus.post(formatCommand(command, new HashMap()));
    }

}
