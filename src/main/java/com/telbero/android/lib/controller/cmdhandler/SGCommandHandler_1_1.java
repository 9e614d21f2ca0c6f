/*
 * Handles the version 1.1 bridge commands sent from a web view, extending the 1.0 handler and
 * overriding some of its commands. Each command is a pair: a `_spec` method returning a map from
 * parameter name to expected Java type, and a command method that reads the same names from
 * `params` without any leading '+'. Most command methods check their required values, post a
 * formatted log event on `MessageBus` unless `AppConfig.commandLoggingDisabled` is set, and then
 * delegate to the activity returned by `ControllerRegistry.getCurrentActivity()`. Input that fails
 * a check only logs a warning, and a few commands do nothing at all.
 */
package com.telbero.android.lib.controller.cmdhandler;

import android.util.Log;

import com.google.gson.Gson;
import com.messaging.bus.MessageBus;
import com.telbero.android.app.ControllerRegistry;
import com.telbero.android.lib.config.AppConfig;
import com.telbero.android.lib.controller.command.names.log.CommandLogger;
import com.telbero.android.lib.view.custom.SGWebView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import static com.telbero.android.lib.controller.command.names.CommandNames.EVENT_CLEAN_TAB;
import static com.telbero.android.lib.controller.command.names.CommandNames.EVENT_CLEAR_CACHE;
import static com.telbero.android.lib.controller.command.names.CommandNames.EVENT_OPEN_PAGE;
import static com.telbero.android.lib.controller.command.names.CommandNames.EVENT_SHOW_TAB;
import static com.telbero.android.lib.controller.command.names.CommandNames.KEY_CACHE_KEYS;
import static com.telbero.android.lib.controller.command.names.CommandNames.KEY_PREVIEW_SRC;
import static com.telbero.android.lib.controller.command.names.CommandNames.KEY_SOURCE_URL;
import static com.telbero.android.lib.controller.command.names.CommandNames.KEY_SRC;
import static com.telbero.android.lib.controller.command.names.CommandNames.KEY_TARGET_TAB;
import static com.telbero.android.lib.controller.command.names.CommandNames.KEY_TITLE;
import static com.telbero.android.lib.controller.command.names.CommandNames.KEY_TRANSITION;

public class SGCommandHandler_1_1 extends SGCommandHandler_1_0 {

    /**
     * Uses the runtime class name, so a subclass instance such as `SGCommandHandler_1_2` tags
     * these warnings with its own name.
     */
    private String TAG = this.getClass().getSimpleName();

    @Override
    public Object clearCache_spec(String function) {
        // The '+' prefix appears only in the spec; the command method reads the value under the
        // bare name "keys".
        return new HashMap<String, Object>() {{ put("+keys", List.class); }};
    }

    @Override
    public void clearCache(String function, Map<String, Object> params, SGWebView webView) {
        // No null check: a missing "keys" entry is logged and passed to the activity as null.
        List<String> keys = (List<String>) params.get("keys");
        // The source URL only feeds the log event and is null when no web view is given, as in the
        // other commands below.
        String webUrl = webView != null ? webView.getSource() : null;

        // Building and posting the log event is skipped entirely when command logging is disabled;
        // the cache is cleared either way.
        if (!AppConfig.commandLoggingDisabled) {
            Map<String, Object> props = new HashMap<>();
            props.put(KEY_CACHE_KEYS, keys);
            props.put(KEY_SOURCE_URL, webUrl);
            MessageBus.post(CommandLogger.formatCommand(EVENT_CLEAR_CACHE, props));
        }

        ControllerRegistry.getCurrentActivity().clearCache(webView, keys, null);
    }

    @Override
    public Object stopMonitoringResources_spec(String function) {
        // Here "onCompletion" has no '+', and it is the one value the method requires.
        return new HashMap<String, Object>() {{ put("onCompletion", List.class); put("+timeout", Double.class); }};
    }

    @Override
    public void stopMonitoringResources(String function, Map<String, Object> params, SGWebView webView) {
        List onCompletion = (List) params.get("onCompletion");
        // A missing timeout becomes 0.0, so `{onCompletion: [...]}` alone calls `stopMonitoring`
        // with a timeout of 0.0.
        Double timeout = (params.get("timeout") != null) ? (Double) params.get("timeout") : 0.0;

        // When "onCompletion" is missing, nothing is stopped and only a warning is written.
        if (onCompletion != null) {
            ControllerRegistry.getCurrentActivity().stopMonitoring(webView, onCompletion, timeout);
        } else {
            Log.w(TAG, "The command 'stopMonitoringResources' is not valid");
        }
    }

    /**
     * Spec for Command:performCommandsAfterDelay
     */
    public Object performCommandsAfterDelay_spec(String function) {
        // Neither name has a '+', and the method requires both.
        return new HashMap<String, Object>() {{ put("cmds", List.class); put("delay", Double.class); }};
    }

    /**
     * Command:performCommandsAfterDelay
     * Will perform the commands after an delay
     */
    public void performCommandsAfterDelay(String methodName, Map<String, Object> params,
            SGWebView sgWebView) {
        List cmds = (List) params.get("cmds");
        Double delay = (Double) params.get("delay");
        // Both lists and delay are passed on unchanged; the delay stays a `Double` and is not
        // converted here.
        if (cmds != null && delay != null) {
            ControllerRegistry.getCurrentActivity()
                    .performCommandsAfterDelay(sgWebView, cmds, delay);
        } else {
            Log.w(TAG, "The command 'performCommandsAfterDelay' is not valid.");
        }
    }


    /**
     * Spec for Command:setConnectionLossMonitoringEnabled
     */
    public Object setConnectionLossMonitoringEnabled_spec(String function) {
        return new HashMap<String, Object>() {{ put("enabled", Integer.class); }};
    }

    /**
     * Command:setConnectionLossMonitoringEnabled
     *
     * This is a NOOP command
     */
    public void setConnectionLossMonitoringEnabled(String methodName, Map<String, Object> params,
            SGWebView sgWebView) {
        // Logs a warning and ignores `params`; nothing is changed.
        Log.w(TAG, "There is no implementation for command 'setConnectionLossMonitoringEnabled' in this version.");
    }

    /**
     * Spec for Command:terminateApp
     */
    public Object terminateApp_spec(String function) {
        return new HashMap<String, Object>() {{ put("sendLog", Integer.class); }};
    }

    /**
     * Command:terminateApp
     *
     * This is a NOOP command
     */
    public void terminateApp(String methodName, Map<String, Object> params,
            SGWebView sgWebView) {
        // Same as above: the app is not terminated and "sendLog" is never read.
        Log.w(TAG, "There is no implementation for command 'terminateApp' in this version.");
    }

    @Override
    public Object showTab_spec(String function) {
        // Only "targetTab" is required; "transition" and "speedFactor" may be missing.
        return new HashMap<String, Object>() {{ put("targetTab", String.class); put("+transition", String.class); put("+speedFactor", Integer.class); }};
    }

    @Override
    public void showTab(String methodName, Map<String, Object> params, SGWebView sgWebView) {
        String tab = (String) params.get("targetTab");
        String transition = (String) params.get("transition");
        Double speedFactor = (Double) params.get("speedFactor");
        // The speed factor reaches the activity as text, so 2.0 is passed as "2.0" and a missing
        // value stays null.
        String strSpeedFactor = (speedFactor != null) ? speedFactor.toString() : null;
        // Without a target tab, nothing is logged or shown and only a warning is written.
        if (tab != null) {
            String webUrl = sgWebView != null ? sgWebView.getSource() : null;
            if (!AppConfig.commandLoggingDisabled) {
                Map<String, Object> props = new HashMap<>();
                props.put(KEY_TARGET_TAB, tab);
                props.put(KEY_TRANSITION, transition);
                // The speed factor is not part of the log event, although it is passed to
                // `showTab`.
                props.put(KEY_SOURCE_URL, webUrl);
                MessageBus.post(CommandLogger.formatCommand(EVENT_SHOW_TAB, props));
            }
            ControllerRegistry.getCurrentActivity().showTab(tab, transition, strSpeedFactor);
        } else {
            Log.w(TAG, "The command 'showTab' is not valid.");
        }
    }

    /**
     * Spec for Command:cleanTab
     */
    public Object cleanTab_spec(String function) {
        // The target tab is optional here, and the method below does no validation at all.
        return new HashMap<String, Object>() {{ put("+targetTab", String.class); }};
    }

    /**
     * Command:cleanTab
     * This command is used for invalidating a Tab.
     */
    public void cleanTab(String methodName, Map<String, Object> params, SGWebView sgWebView) {

        // A missing "targetTab" is logged and passed to `tabController.cleanTab` as null.
        String tab = (String) params.get("targetTab");
        String webUrl = sgWebView != null ? sgWebView.getSource() : null;

        if (!AppConfig.commandLoggingDisabled) {
            Map<String, Object> props = new HashMap<>();
            props.put(KEY_TARGET_TAB, tab);
            props.put(KEY_SOURCE_URL, webUrl);
            MessageBus.post(CommandLogger.formatCommand(EVENT_CLEAN_TAB, props));
        }

        ControllerRegistry.getCurrentActivity().tabController.cleanTab(sgWebView, tab);
    }

    /**
     * Spec for Command:setPreferredStatusBarStyle
     */
    public Object setPreferredStatusBarStyle_spec(String function) {
        return new HashMap<String, Object>() {{ put("style", String.class); }};
    }

    /**
     * Unlike the other no-op commands, this one returns silently without writing a warning.
     */
    public void setPreferredStatusBarStyle(String methodName, Map<String, Object> params,
            SGWebView sgWebView) {
        // noop
    }

    @Override
    public Object openPage_spec(String function) {
        // "src" is the only required entry; the method falls back to defaults for each '+' entry.
        return new HashMap<String, Object>() {{ put("src", String.class); put("+title", String.class); put("+previewSrc", String.class); put("+previewParams", Map.class); put("+targetTab", String.class); put("+navigationBarParams", Map.class); put("+emulateBrowser", Boolean.class); put("+animated", Boolean.class); }};
    }

    @Override
    public void openPage(String methodName, Map<String, Object> params, SGWebView sgWebView) {
        String src = (String) params.get("src");
        String tab = (String) params.get("targetTab");
        String title = (String) params.get("title");
        String previewSrc = (String) params.get("previewSrc");
        Map tmpPreviewParams = (Map) params.get("previewParams");
        Map tmpNavigationBarParams = (Map) params.get("navigationBarParams");
        // Missing parameter maps become empty `JSONObject`s, so `openPage` always receives
        // non-null objects for both.
        JSONObject previewParams = (tmpPreviewParams != null) ?
                new JSONObject(tmpPreviewParams) : new JSONObject();
        JSONObject navigationBarParams = (tmpNavigationBarParams != null) ? 
                new JSONObject(tmpNavigationBarParams) : new JSONObject();
        Boolean tmpEmulateBrowser = (Boolean) params.get("emulateBrowser");
        Boolean tmpAnimated = (Boolean) params.get("animated");
        // Missing flags default to false; for example `{src: "a.html"}` opens without browser
        // emulation and without animation.
        boolean emulateBrowser = (tmpEmulateBrowser != null) ? tmpEmulateBrowser : false;
        boolean animated = (tmpAnimated != null) ? tmpAnimated : false;

        // Only "src" is checked. Title, preview source and target tab may be null in both the log
        // event and the call.
        if (src != null) {
            String webUrl = sgWebView != null ? sgWebView.getSource() : null;
            if (!AppConfig.commandLoggingDisabled) {
                Map<String, Object> props = new HashMap<>();
                props.put(KEY_SRC, src);
                props.put(KEY_TITLE, title);
                props.put(KEY_PREVIEW_SRC, previewSrc);
                props.put(KEY_TARGET_TAB, tab);
                props.put(KEY_SOURCE_URL, webUrl);
                MessageBus.post(CommandLogger.formatCommand(EVENT_OPEN_PAGE, props));
            }
            ControllerRegistry.getCurrentActivity()
                    .openPage(sgWebView, src, tab, title, previewSrc, previewParams,
                            navigationBarParams, emulateBrowser, animated);
        } else {
            Log.w(TAG, "The command 'openPage' is not valid.");
        }
    }

    /**
     * Input interface for the "openScanner" command.
     */
    @Override
    public Object openScanner_spec(String function) {
        // As with `openPage`, "src" is the only entry without a '+', and it is the one checked.
        return new HashMap<String, Object>() {{ put("src", String.class); put("+eventParams", Map.class); put("+animation", String.class); put("+modes", Map.class);     }};
    }

    @Override
    public void openScanner(String methodName, Map<String, Object> params, SGWebView sgWebView) {
        String src = (String) params.get("src");
        Object eventParams = params.get("eventParams");
        // The event parameters are serialized to a JSON string with Gson and passed as text;
        // "modes" is passed as the raw map.
        String strEventParams = (eventParams != null) ? new Gson().toJson(eventParams) : null;
        String animation = (String) params.get("animation");
        Map modes = (Map) params.get("modes");

        if (src != null) {
            // Logging here goes through `CommandLogger.logOpenScanner` and is not gated by
            // `AppConfig.commandLoggingDisabled` in this method.
            CommandLogger.logOpenScanner(src, modes, (sgWebView != null) ?
                    sgWebView.getSource() :
                    null);
            ControllerRegistry.getCurrentActivity()
                    .openScanner(src, strEventParams, animation, modes);
        } else {
            Log.w(TAG, "The command 'openScanner' is not valid.");
        }
    }

    /**
     * Input interface for the "scannerCaptureImage" command
     */
    public Object scannerCaptureImage_spec(String function) {
        // "format" is the only optional entry; the other three are checked before capturing.
        return new HashMap<String, Object>() {{ put("height", Double.class); put("width", Double.class); put("+format", String.class); put("requestId", String.class); }};
    }

    /**
     * Command implementation "scannerCaptureImage".
     */
    public void scannerCaptureImage(String methodName, Map<String, Object> params, SGWebView sgWebView) {

        String requestId = (String) params.get("requestId");
        Double height = (Double) params.get("height");
        Double width = (Double) params.get("width");
        String format = (String) params.get("format");

        // Unlike the other commands, this one also requires a web view, even though the web view
        // is not passed to `captureImage`.
        if (sgWebView != null && requestId != null && height != null && width != null) {
            // `intValue` truncates, so a width of 320.9 becomes 320. Width is passed before
            // height.
            ControllerRegistry.getCurrentActivity().captureImage(requestId, width.intValue(), height.intValue(), format);
        } else {
            Log.w(TAG, "The command 'scannerCaptureImage' is not valid.");
        }
    }

}
