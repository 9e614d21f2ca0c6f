package com.telbero.android.lib.controller.cmdhandler;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.internal.Validate;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginCallback;
import com.telbero.android.app.ControllerRegistry;
import com.telbero.android.app.SGAbstractApplication;
import com.telbero.android.lib.controller.identity.IdentityServiceNotifier;
import com.telbero.android.lib.controller.facebook2.FacebookLogin;
import com.telbero.android.lib.controller.facebook2.FacebookPermissions;
import com.telbero.android.lib.controller.logging.LocalLogger;
import com.telbero.android.lib.controller.webview.plugin.PluginCallRouter;
import com.telbero.android.lib.view.custom.SGWebView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Command handler for the webview, version 4.0.
 */

public class SGCommandHandler_4_0 extends SGCommandHandler_3_0 {

    /**
     * String that identifies this class.
     */
    private String TAG = this.getClass().getSimpleName();

    // remotePluginProcedureCall implementation

    /**
     * @param commandName the command name
     * @return the specs for the parameters that are expected as input to the JS command as a JavaScript object with following structure.
     *          {
     *              "source": {
     *                  "+webview": "<string>",
     *                  "widget": "<string>",
     *                  "+callback": "<string>"
     *              },
     *              "target": {
     *                  "plugin": "<string>"
     *              },
     *              "functionName": "<string>",
     *              "params": []
     *          }
     */
    public Object remotePluginProcedureCall_spec(final String commandName) {
        // Builds a fresh spec map on each call. The values are type markers (String.class,
        // List.class, nested maps), not defaults. Keys prefixed with "+" are the optional entries
        // of the JS object.
        return new HashMap<String, Object>() {{
            // "source": {
            put("source", new HashMap<String, Object>() {{
                // "+webview": "<string>",
                put("+webview", String.class);
                // "widget": "<string>",
                put("widget", String.class);
                // "+callback": "<string>"
                put("+callback", String.class);
            }});
            // "target": {
            put("target", new HashMap<String, Object>() {{
                // "plugin": "<string>"
                put("plugin", String.class);
            }});
            // "functionName": "<string>",
            put("functionName", String.class);
            // "params": []
            put("params", List.class);
        }};
    }

    /**
     * A widget in a webview is calling a method of a plugin.
     *
     * @param commandName the command name
     * @param parameters the command parameters
     * @param webView the calling webview, or null if sent from the server
     */
    public void remotePluginProcedureCall(String commandName, Map<String, Object> parameters, SGWebView webView) {
        // Only a webview may start a plugin call. A null webview means the command came from the
        // server, so it is logged remotely and dropped.
        if (webView != null) {
            Map<String, Object> source = (Map<String, Object>) parameters.get("source");
            Map<String, Object> target = (Map<String, Object>) parameters.get("target");
            String functionName = (String) parameters.get("functionName");
            List<Object> params = (List<Object>) parameters.get("params");
            // The calling webview is passed alongside the source map, so the router can tell which
            // webview issued the call.
            PluginCallRouter.sendPluginProcedureCall(webView, source, target, functionName, params);
        } else {
            LocalLogger.warningRemote(TAG,
                    "The command 'remotePluginProcedureCall' can be sent only from webview.", true);
        }
    }

    // remotePluginProcedureCallResponse implementation

    /**
     * @param commandName the command name
     * @return the specs for the parameters that are expected as input to the JS command as a JavaScript object with following structure.
     *          {
     *              "source": {
     *                  "plugin": "<string>"
     *              },
     *              "target": {
     *                  "webview": "<string>",
     *                  "widget": "<string>",
     *                  "callback": "<string>"
     *              },
     *              "+result":  [],
     *              "+error": {
     *                  "message": "<string>",
     *                  "type": "<string>"
     *              }
     *          }
     */
    public Object remotePluginProcedureCallResponse_spec(final String commandName) {
        return new HashMap<String, Object>() {{
            // "source": {
            put("source", new HashMap<String, Object>() {{
                // "plugin": "<string>"
                put("plugin", String.class);
            }});
            // "target": {
            put("target", new HashMap<String, Object>() {{
                // "webview": "<string>",
                put("webview", String.class);
                // "widget": "<string>",
                put("widget", String.class);
                // "callback": "<string>"
                put("callback", String.class);
            }});
            // "+result": []
            put("+result", List.class);
            // "+error": {
            put("+error", new HashMap<String, Object>() {{
                // "message": "<string>",
                put("message", String.class);
                // "type": "<string>"
                put("type", String.class);
            }});
        }};
    }

    /**
     * A remote java plugin call came back as response.
     *
     * @param commandName the command name
     * @param parameters the command parameters
     * @param webView the calling webview, or null if sent from the server
     */
    public void remotePluginProcedureCallResponse(String commandName,
            Map<String, Object> parameters, SGWebView webView) {
        // This is the reverse direction: a plugin response is accepted only from the server. A
        // webview-originated command is logged and dropped.
        if (webView == null) {
            Map<String, Object> source = (Map<String, Object>) parameters.get("source");
            Map<String, Object> target = (Map<String, Object>) parameters.get("target");
            // Result and error are read under their bare names. Either one may be null when
            // absent, and both are forwarded unchanged.
            List<Object> result = (List<Object>) parameters.get("result");
            Map<String, Object> error = (Map<String, Object>) parameters.get("error");
            // Routed through the router held by the current activity's library controllers, so a
            // current activity must exist when the response arrives.
            ControllerRegistry.getCurrentActivity().libraryControllers.pluginCallRouter.sendPluginProcedureCallResponse(source, target, result, error);
        } else {
            LocalLogger.warningRemote(TAG, "The command 'remotePluginProcedureCallResponse' can be sent only from server.", true);
        }
    }

    // remoteWidgetProcedureCall implementation

    /**
     * @param commandName the command name
     * @return the specs for the parameters that are expected as input to the JS command as a JavaScript object with following structure.
     *          {
     *              "source": {
     *                  "plugin": "<string>",
     *                  "instance": "<string>",
     *                  "+callback": "<string>"
     *              },
     *              "target": {
     *                  "webview": "<string>",
     *                  "widget": "<string>"
     *              },
     *              "functionName": "<string>",
     *              "params": []
     *          }
     */
    public Object remoteWidgetProcedureCall_spec(final String commandName) {
        return new HashMap<String, Object>() {{
            // "source": {
            put("source", new HashMap<String, Object>() {{
                // "plugin": "<string>",
                put("plugin", String.class);
                // "instance": "<string>",
                put("instance", String.class);
                // "+callback": "<string>"
                put("+callback", String.class);
            }});
            // "target": {
            put("target", new HashMap<String, Object>() {{
                // "webview": "<string>",
                put("webview", String.class);
                // "widget": "<string>"
                put("widget", String.class);
            }});
            // "functionName": "<string>",
            put("functionName", String.class);
            // "params": []
            put("params", List.class);
        }};
    }

    /**
     * A Java plugin is calling some method in a client widget.
     *
     * @param commandName the command name
     * @param parameters the command parameters
     * @param webView the calling webview, or null if sent from the server
     */
    public void remoteWidgetProcedureCall(String commandName, Map<String, Object> parameters, SGWebView webView) {
        // A widget call must come from the server (null webview). A webview sending it gets only a
        // remote warning.
        if (webView == null) {
            Map<String, Object> source = (Map<String, Object>) parameters.get("source");
            Map<String, Object> target = (Map<String, Object>) parameters.get("target");
            String functionName = (String) parameters.get("functionName");
            List<Object> params = (List<Object>) parameters.get("params");
            ControllerRegistry.getCurrentActivity().libraryControllers.pluginCallRouter.sendWidgetProcedureCall(source, target, functionName, params);
        } else {
            LocalLogger.warningRemote(TAG, "The command 'remoteWidgetProcedureCall' can only be sent from server.", true);
        }
    }

    // remoteWidgetProcedureCallResponse implementation

    /**
     * @param commandName the command name
     * @return the specs for the parameters that are expected as input to the JS command as a JavaScript object with following structure.
     *          {
     *              "source": {
     *                  "+webview": "<string>",
     *                  "widget": "<string>"
     *              },
     *              "target": {
     *                  "plugin": "<string>",
     *                  "callback": "<string>"
     *              },
     *              "+result": [],
     *              "+error": {
     *                  "message": "<string>",
     *                  "type": "<string>"
     *              }
     *          }
     */
    public Object remoteWidgetProcedureCallResponse_spec(final String commandName) {
        return new HashMap<String, Object>() {{
            // "source": {
            put("source", new HashMap<String, Object>() {{
                // "+webview": "<string>",
                put("+webview", String.class);
                // "widget": "<string>"
                put("widget", String.class);
            }});
            // "target": {
            put("target", new HashMap<String, Object>() {{
                // "plugin": "<string>",
                put("plugin", String.class);
                // "callback": "<string>"
                put("callback", String.class);
            }});
            // "+result": []
            put("+result", List.class);
            // "+error": {
            put("+error", new HashMap<String, Object>() {{
                // "message": "<string>",
                put("message", String.class);
                // "type": "<string>"
                put("type", String.class);
            }});
        }};
    }

    /**
     * The result of a method call of a client widget.
     *
     * @param commandName the command name
     * @param parameters the command parameters
     * @param webView the calling webview, or null if sent from the server
     */
    public void remoteWidgetProcedureCallResponse(String commandName,
            Map<String, Object> parameters, SGWebView webView) {
        // A widget's answer must come from a webview. Server-originated responses are rejected.
        if (webView != null) {
            Map<String, Object> source = (Map<String, Object>) parameters.get("source");
            Map<String, Object> target = (Map<String, Object>) parameters.get("target");
            List<Object> result = (List<Object>) parameters.get("result");
            Map<String, Object> error = (Map<String, Object>) parameters.get("error");
            // the source webview is always the one that sent the command
            source.put("webview", String.valueOf(webView.getUniqueId()));
            PluginCallRouter.sendWidgetProcedureCallResponse(source, target, result, error);
        } else {
            LocalLogger.warningRemote(TAG, "The command 'remoteWidgetProcedureCallResponse' can only be send from webview.", true);
        }
    }

    // logInWithIdentityService implementation

    /**
     * @param commandName the command name
     * @return the specs for the parameters that are expected as input to the JS command as a JavaScript object with following structure.
     *          {
     *              "service": "<string>",
     *              "+broadcastProfile": "<bool>",
     *              "+permissions": []
     *          }
     */
    public Object logInWithIdentityService_spec(final String commandName) {
        // The handler reads the "+" keys without the prefix ("broadcastProfile", "permissions")
        // and defaults them when absent.
        return new HashMap<String, Object>() {{
            put("service", String.class);
            put("+broadcastProfile", Boolean.class);
            put("+permissions", List.class);
        }};
    }

    /**
     * Logs in with the given identity service. Only facebook is supported.
     *
     * @param commandName the command name
     * @param parameters the command parameters
     * @param webView the calling webview, or null if sent from the server
     */
    public void logInWithIdentityService(String commandName, Map<String, Object> parameters, SGWebView webView) {
        // aggregate parameters
        String serviceName = (String) parameters.get("service");
        // A missing flag means false. A present value must be a Boolean, otherwise the cast
        // throws.
        boolean broadcastProfile = parameters.get("broadcastProfile") != null ?
                (boolean) parameters.get("broadcastProfile") : false;
        List<String> permissions = null;
        if (parameters.get("permissions") != null) {
            permissions = (List<String>) parameters.get("permissions");
        }

        // route to identity service
        IdentityServiceNotifier identityNotifier =
                ControllerRegistry.getCurrentActivity().libraryControllers.identityNotifier;
        // The service name must be present. Switching on a null String throws NullPointerException
        // before any logging.
        switch (serviceName) {
            case "facebook":
                // return results to the identity service
                if (identityNotifier.facebookLogin == null) {
                    // One FacebookLogin per notifier. It is created on first use and reused by
                    // later logins and by logout.
                    identityNotifier.facebookLogin = new FacebookLogin(identityNotifier);
                }
                // The contains check keeps the login registered as a listener once, even when the
                // command is sent repeatedly.
                if (!identityNotifier.listeners.contains(identityNotifier.facebookLogin)) {
                    identityNotifier.listeners.add(identityNotifier.facebookLogin);
                }
                FacebookLogin facebookLogin = identityNotifier.facebookLogin;
                // pass the parameter for profile fetching
                facebookLogin.fetchProfile = broadcastProfile;
                // Both a null and an empty list fall back to the default permission set built for
                // this login.
                if (permissions == null || permissions != null && permissions.size() == 0) {
                    // default the permissions
                    permissions = new FacebookPermissions(facebookLogin);
                }
                // The SDK must be initialized before AccessToken or LoginManager are used below.
                if (!FacebookSdk.isInitialized()) {
                    LocalLogger.warningRemote(facebookLogin.logTag,
                            "FacebookSdk is not initialized yet. Initialize sdk.", true);
                    FacebookSdk.sdkInitialize(SGAbstractApplication.getApplication());
                }
                // a valid token means the user is already logged in
                if (AccessToken.getCurrentAccessToken() != null && !AccessToken.getCurrentAccessToken().isExpired()) {
                    // A current, unexpired token skips the login screen entirely and only requests
                    // the profile for that token.
                    facebookLogin.requestProfile(AccessToken.getCurrentAccessToken());
                    break;
                }
                // Login is started with read permissions on the current activity. The callback
                // wiring follows in the same call.
                LoginManager.getInstance().logInWithReadPermissions(ControllerRegistry.getCurrentActivity(), permissions);
                // Every login attempt replaces the callback manager, so only the latest attempt's
                // registration receives the result.
                facebookLogin.callbackManager = new CallbackManagerImpl();
                LoginManager loginManager = LoginManager.getInstance();
                CallbackManager callbackManager = facebookLogin.callbackManager;
                if (!(callbackManager instanceof CallbackManagerImpl)) {
                    throw new FacebookException("Unexpected CallbackManager, please use the provided Factory.");
                }
                CallbackManagerImpl callbackManagerImpl = (CallbackManagerImpl) callbackManager;
                // The callback is keyed by the SDK's Login request code, the code under which the
                // login result is dispatched to this manager.
                int requestCode = CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode();
                // The LoginCallback ties the login manager to facebookLogin, which receives the
                // outcome of the login.
                LoginCallback loginCallback = new LoginCallback(loginManager, facebookLogin);
                Validate.notNull(loginCallback, "callback");
                callbackManagerImpl.registerCallback(requestCode, loginCallback);
                break;

            default:
                // Unknown services are only logged. No listener is notified.
                LocalLogger.warningRemote(identityNotifier.tag, "Cannot find provider for given name: " + serviceName, true);
                break;
        }
    }

    // logOutFromIdentityService implementation

    /**
     * @param commandName the command name
     * @return the specs for the parameters that are expected as input to the JS command as a JavaScript object with following structure.
     *          {
     *              "service": "<string>"
     *          }
     */
    public Object logOutFromIdentityService_spec(final String commandName) {
        return new HashMap<String, Object>() {{
            put("service", String.class);
        }};
    }


    /**
     * Logs out of the named identity service and notifies the login's listener. A missing service
     * name is logged as an invalid command, and an unknown name only produces a warning.
     */
    public void logOutFromIdentityService(String commandName, Map<String, Object> parameters, SGWebView webView) {
        // aggregate parameters
        String serviceName = (String) parameters.get("service");
        // notify the identity notifier of logging out
        if (serviceName != null) {
            IdentityServiceNotifier identityNotifier =
                    ControllerRegistry.getCurrentActivity().libraryControllers.identityNotifier;
            switch (serviceName) {
                case "facebook":
                    LocalLogger.verboseRemote(identityNotifier.tag, "Logout from facebook.", true);
                    // Logout before any login still creates the shared instance, so the listener
                    // call below has an object to work on.
                    if (identityNotifier.facebookLogin == null) {
                        identityNotifier.facebookLogin = new FacebookLogin(identityNotifier);
                    }
                    FacebookLogin facebookLogin = identityNotifier.facebookLogin;
                    LocalLogger.infoRemote(facebookLogin.logTag, "Logout from facebook.", true);
                    // Logout needs an initialized SDK just like login does.
                    if (!FacebookSdk.isInitialized()) {
                        LocalLogger.infoRemote(facebookLogin.logTag,
                                "FacebookSdk is not initialized yet. Initialize sdk.", true);
                        FacebookSdk.sdkInitialize(SGAbstractApplication.getApplication());
                    }
                    // The SDK session is cleared before the listener hears about it, so a listener
                    // that checks the token already sees it gone.
                    LoginManager.getInstance().logOut();
                    // The service name is passed literally, matching the case label.
                    facebookLogin.listener.onLogout("facebook");
                    break;
                default:
                    LocalLogger.warningRemote(identityNotifier.tag, "Cannot find identity service for given name: " + serviceName, true);
                    break;
            }
        } else {
            LocalLogger.warningRemote(TAG, "The command 'logOutFromIdentityService' is not valid.", true);
        }
    }

}
