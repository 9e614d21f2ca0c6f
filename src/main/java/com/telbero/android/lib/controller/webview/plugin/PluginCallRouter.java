/*
 * Moves remote procedure calls between the server and web views. Calls from a web view go to
 * ControllerRegistry.requestDispatcher as JSON after the view's unique id is written into the
 * source map. Replies and widget calls coming back read that id from the target map, look the web
 * view up through the current activity's webViewManager and run a window.sgxs script in it. The
 * instance methods and both callback classes share the tag field.
 */
package com.telbero.android.lib.controller.webview.plugin;

import com.telbero.android.app.ControllerRegistry;
import com.telbero.android.lib.controller.logging.LocalLogger;
import com.telbero.android.lib.model.commands.server.SGremotePluginProcedureCall;
import com.telbero.android.lib.model.commands.server.SGremoteWidgetProcedureCallResponse;
import com.telbero.android.lib.view.custom.SGWebView;

import java.util.List;
import java.util.Map;

public final class PluginCallRouter {
	String tag = getClass().getSimpleName();

	public static void sendPluginProcedureCall(SGWebView view, Map<String, Object> source, Map<String, Object> target,
											   String functionName, List<Object> params) {
		// This mutates the caller's source map: the id is stored as a string under webview so the
		// reply path can find the view again.
		source.put("webview", String.valueOf(view.getUniqueId()));
        ControllerRegistry.requestDispatcher.sendCommand(new SGremotePluginProcedureCall(ProcedureMessages.buildProcedureCall(source, target, functionName, params)).toJsonObject());
	}

	public final void sendPluginProcedureCallResponse(Map<String, Object> source, Map<String, Object> target, List<Object> result, Map<String, Object> error) {
		// remove takes the id out of the caller's target map, so it is not repeated in the script;
		// a missing or non-numeric value makes Long.valueOf throw NumberFormatException.
		long webViewId = Long.valueOf((String) target.remove("webview"));
        LocalLogger.verbose(tag, "remotePluginProcedureCallResponse webview id: " + webViewId);
        SGWebView storedWebView = ControllerRegistry.getCurrentActivity().controllers.webViewManager.getWebView(webViewId);
        if (storedWebView != null) {
            LocalLogger.verbose(tag, "webView found for id: " + webViewId);
			String jsCall = ProcedureMessages.buildJsCall("remotePluginProcedureCallResponse", ProcedureMessages.buildProcedureResponse(source, target, result, error));
            LocalLogger.error(tag, "jsCall -> " + jsCall);
            storedWebView.evaluateJavascript(jsCall, new PluginResponseCallback(this));
        } else {
            // If no web view has that id, the response is dropped after a warning and no reply
            // goes back to the server.
            LocalLogger.warning(tag, "webView could not found for id: " + webViewId);
        }
    }

	public final void sendWidgetProcedureCall(Map<String, Object> source, Map<String, Object> target,
											  String functionName, List<Object> params) {
		long webViewId = Long.valueOf((String) target.remove("webview"));
        LocalLogger.verbose(tag, "remotePluginProcedureCallResponse webview id: " + webViewId);
        SGWebView storedWebView = ControllerRegistry.getCurrentActivity().controllers.webViewManager.getWebView(webViewId);
        if (storedWebView != null) {
			String jsCall = ProcedureMessages.buildJsCall("remoteWidgetProcedureCall", ProcedureMessages.buildProcedureCall(source, target, functionName, params));
            LocalLogger.error(tag, "jsCall -> " + jsCall);
            storedWebView.evaluateJavascript(jsCall, new WidgetResponseCallback(this));
        } else {
            LocalLogger.warning(tag, "webView could not found for id: " + webViewId);
            // Unlike the plugin path, a missing web view is reported back: target and source are
            // swapped so the error reply addresses the caller, with a null result and a
            // WebViewNotFound error.
            sendWidgetProcedureCallResponse(target, source, null, new WebViewNotFoundResult(this));
        }
    }

	public static void sendWidgetProcedureCallResponse(Map<String, Object> source, Map<String, Object> target, List<Object> result, Map<String, Object> error) {
        ControllerRegistry.requestDispatcher.sendCommand(new SGremoteWidgetProcedureCallResponse(ProcedureMessages.buildProcedureResponse(source, target, result, error)).toJsonObject());
    }
}
